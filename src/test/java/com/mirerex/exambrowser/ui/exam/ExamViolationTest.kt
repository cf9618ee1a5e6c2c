/*
 * Checks how reported violations turn into severities, point losses and exam states, both in a
 * running ExamActivity and on an ExamViewModel built outside any activity. From the assertions, a
 * WARN costs 2 points, a BLOCK 5 and a FATAL 20, from a start of 100 and never below 0. A BLOCK
 * freezes the exam for freeze_duration seconds unless freezing is off or a freeze is running. A
 * FATAL, or passing max_violation_count, stops the session as SecurityViolation, and nothing is
 * recorded after that.
 */
package com.mirerex.exambrowser.ui.exam

import com.mirerex.exambrowser.ui.home.idleUntil as waitFor
import android.app.Activity
import android.content.DialogInterface
import android.os.Looper
import android.os.SystemClock
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import app.exam.handlers.ExamViewModel
import com.google.gson.JsonObject
import com.mirerex.exambrowser.data.model.ExamState
import com.mirerex.exambrowser.data.model.ViolationType
import com.mirerex.exambrowser.mcode.R
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowToneGenerator
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ExamViolationTest {
    companion object {
        @AfterClass @JvmStatic fun stop() = StubConfigServer.stop()
    }

    /**
     * Builds a penalty_matrix object, which serveExamSchool stores as a nested object, not as a
     * string.
     */
    private fun matrix(vararg entries: Pair<String, String>) =
        JsonObject().apply { entries.forEach { (k, v) -> addProperty(k, v) } }

    /**
     * Advances the main looper's clock, running timers and posted work due within that span.
     */
    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** The session's view model as ExamActivity gets it, once its config has loaded from the server. */
    private fun session(): ExamViewModel {
        chooseExamSchool()
        // A fresh ViewModelStore gives an instance owned by no activity, made with the same
        // factory and container the activity uses. serveExamSchool must have run, since the config
        // comes from that server.
        val vm = ViewModelProvider(ViewModelStore(), ExamViewModel.Factory(examApp.container))[ExamViewModel::class.java]
        waitFor("the session") { vm.stateFlow.value is ExamState.Active }
        return vm
    }

    /**
     * Walks one running exam through each guard in turn, with the score going 100, 98, 93, 88, 68.
     */
    @Test
    fun guardsReportViolationsThatWarnFreezeAndStopTheExam() {
        // the school's matrix makes leaving with Home fatal (its default is BLOCK)
        serveExamSchool("freeze_duration" to 3, "penalty_matrix" to matrix("home_button_pressed" to "FATAL"))
        val ctl = startExam()
        val exam = ctl.get()
        val vm = exam.viewModel
        fun recorded() = vm.sessionStats.violations.map { it.first }

        // focus lost while the assistive menu is open counts nothing; otherwise it is a WARN: tone, toast, points
        exam.binding.assistiveTouch.findViewById<View>(R.id.fabMain)!!.performClick()
        // The first tap opened the menu. The second tap closes it, and the 500 ms idle lets it
        // finish closing before the next focus loss counts.
        exam.onWindowFocusChanged(false)
        assertTrue(recorded().isEmpty())
        exam.binding.assistiveTouch.findViewById<View>(R.id.fabMain)!!.performClick()
        idle(500)
        exam.onWindowFocusChanged(false)
        idle(300)
        assertEquals(listOf(ViolationType.FocusLost), recorded())
        assertTrue(ShadowToneGenerator.getPlayedTones().any { it.type() == 97 })
        assertEquals("Aplikasi kehilangan fokus!", ShadowToast.getTextOfLatestToast())
        // WARN: 100 - 2 = 98, and the exam stays Active.
        assertEquals(98, vm.sessionStats.score.value)
        assertTrue(vm.stateFlow.value is ExamState.Active)

        // a tap on the main button closes the open menu
        val fab = exam.binding.assistiveTouch.findViewById<View>(R.id.fabMain)!!
        fab.performClick()
        // A raw down and up on the main button closes the menu opened by the click before it.
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach { fab.dispatchTouchEvent(MotionEvent.obtain(0, 0, it, 0f, 0f, 0)) }
        assertEquals(View.GONE, exam.binding.assistiveTouch.findViewById<View>(R.id.fabContainer)!!.visibility)

        // Back goes to the page first; when the page cannot go back it is a BLOCK: the exam freezes
        // for freeze_duration s, then returns
        val web = shadowOf(exam.binding.examWebView)
        web.setCanGoBack(true)
        exam.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        // With page history, Back only navigates back and adds no violation, so the count stays at
        // one.
        assertEquals(1, web.goBackInvocations)
        assertEquals(1, recorded().size)
        web.setCanGoBack(false)
        exam.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        idle(100)
        assertEquals(ViolationType.BackButtonPressed, recorded().last())
        // BLOCK: 98 - 5 = 93.
        assertEquals(93, vm.sessionStats.score.value)
        val overlay = exam.binding.penaltyOverlay
        assertEquals(View.VISIBLE, overlay.visibility)
        // The timer starts at freeze_duration, 3, and drops by one each second.
        assertEquals("3", overlay.binding.freezeTimerText.text.toString())
        assertEquals("PELANGGARAN TERDETEKSI", overlay.binding.severityLabel.text.toString())
        idle(1000)
        assertEquals("2", overlay.binding.freezeTimerText.text.toString())
        // 3.1 s after the start the freeze is over and the overlay is hidden.
        idle(2100)
        assertEquals(View.GONE, overlay.visibility)
        assertTrue(vm.stateFlow.value is ExamState.Active)

        // a touch that came through another window is dropped and recorded
        val now = SystemClock.uptimeMillis()
        // FLAG_WINDOW_IS_OBSCURED marks a touch delivered while another window covered this one.
        val touch = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1,
            arrayOf(MotionEvent.PointerProperties().apply { id = 0 }), arrayOf(MotionEvent.PointerCoords()),
            0, 0, 1f, 1f, 0, 0, 0, MotionEvent.FLAG_WINDOW_IS_OBSCURED)
        // The event is consumed (true) instead of reaching the views.
        assertTrue(exam.dispatchTouchEvent(touch))
        idle(100)
        assertEquals(ViolationType.OverlayTouchBlocked, recorded().last())
        // BLOCK again: 93 - 5 = 88.
        assertEquals(88, vm.sessionStats.score.value)

        // leaving with Home, as Android calls it: fatal here, the session stops with its dialog
        ctl.userLeaving().pause().stop()
        // The lifecycle calls of leaving with Home record the violation, which the matrix made
        // FATAL.
        assertEquals(ViolationType.HomeButtonPressed, recorded().last())
        ctl.restart().start().resume()
        idle(500)
        // 88 - 20 = 68 for the FATAL.
        assertEquals("PERINGATAN  ⚠", exam.binding.statusBadge.text.toString())   // score 68
        val stop = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(stop.isShowing)
        assertEquals("Dilarang menekan tombol Home.", stop.findViewById<TextView>(android.R.id.message)!!.text.toString())
        stop.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle(100)
        assertTrue(exam.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(exam).resultCode)
        // The stopped session still hands its final score back to Home.
        assertEquals(68, shadowOf(exam).resultIntent.getIntExtra("integrity_score", -1))
    }

    @Test
    fun matrixDecidesSeverityAndScore() {
        // Freezing is off, so a BLOCK only costs points. The matrix raises focus_lost, silences
        // back_button_pressed and gives exit_attempt an unknown value.
        serveExamSchool("enable_freeze" to false, "penalty_matrix" to matrix(
            "focus_lost" to "block", "back_button_pressed" to "NONE", "exit_attempt" to "bogus"))
        val vm = session()
        val score = vm.sessionStats.score
        vm.reportViolation(ViolationType.FocusLost)           // WARN by default, BLOCK here (case-insensitive)
        assertEquals(95, score.value)
        assertTrue(vm.stateFlow.value is ExamState.Active)   // enable_freeze false: BLOCK only costs points
        vm.reportViolation(ViolationType.BackButtonPressed)   // NONE: no points
        assertEquals(95, score.value)
        vm.reportViolation(ViolationType.ExitAttempt)         // an unknown value keeps the default BLOCK
        vm.reportViolation(ViolationType.OverlayTouchBlocked) // no key: always BLOCK
        // The score after each report: 95, 95, 90, 85.
        assertEquals(85, score.value)
        assertEquals(listOf(ViolationType.Severity.BLOCK, ViolationType.Severity.NONE, ViolationType.Severity.BLOCK,
            ViolationType.Severity.BLOCK), vm.sessionStats.violations.map { it.second })
        score.value = 10
        vm.reportViolation(ViolationType.RootDetected)        // FATAL: 20 points, floored at 0, session stopped
        assertEquals(0, score.value)
        assertEquals(ExamState.SecurityViolation("Perangkat ini terdeteksi telah di-Root!"), vm.stateFlow.value)
        vm.reportViolation(ViolationType.FocusLost)           // nothing counts after the stop
        // Five were recorded: the four before and the root one. The focus loss after the stop is
        // not.
        assertEquals(5, vm.sessionStats.violations.size)
    }

    @Test
    fun violationsPastTheMaximumStopTheSession() {
        // At most 2 counted violations; Back is set to NONE so the test can show it does not
        // count.
        serveExamSchool("max_violation_count" to 2, "penalty_matrix" to matrix("back_button_pressed" to "NONE"))
        val vm = session()
        vm.reportViolation(ViolationType.FocusLost)
        vm.reportViolation(ViolationType.FocusLost)
        vm.reportViolation(ViolationType.BackButtonPressed)   // NONE does not count
        assertTrue(vm.stateFlow.value is ExamState.Active)
        // The third counted violation exceeds 2 and stops the session; the reason names both
        // numbers.
        vm.reportViolation(ViolationType.FocusLost)
        val state = vm.stateFlow.value as ExamState.SecurityViolation
        assertTrue(state.reason, state.reason.startsWith("Batas pelanggaran terlampaui (3 dari maksimal 2)"))
    }

    @Test
    fun freezeCountsDownTheConfiguredSecondsOnce() {
        // Only the freeze length is changed, so Back and Home keep their default BLOCK.
        serveExamSchool("freeze_duration" to 3)
        val vm = session()
        // Seconds left, read from the Penalized state; null means no freeze is running.
        fun remaining() = (vm.stateFlow.value as? ExamState.Penalized)?.remaining
        vm.reportViolation(ViolationType.BackButtonPressed)
        assertEquals(3, remaining())
        idle(1000)
        assertEquals(2, remaining())
        vm.reportViolation(ViolationType.HomeButtonPressed)   // during a freeze a BLOCK only costs points
        assertEquals(2, remaining())
        // The timer neither restarts nor resets, yet both BLOCKs cost points: 100 - 5 - 5 = 90.
        assertEquals(90, vm.sessionStats.score.value)
        idle(1000)
        assertEquals(1, remaining())
        idle(1000)
        // After the third second the state is Active again.
        assertEquals(ExamState.Active::class, vm.stateFlow.value::class)
        // a FATAL one during a freeze ends it for good
        vm.reportViolation(ViolationType.ScreenTurnedOff)
        vm.reportViolation(ViolationType.DeveloperOptionsDetected)
        // Idling well past the 3-second freeze shows the stop outlasts the point where the timer
        // would have ended.
        idle(5000)
        assertTrue(vm.stateFlow.value is ExamState.SecurityViolation)
    }
}
