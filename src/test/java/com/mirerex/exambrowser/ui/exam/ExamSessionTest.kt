/*
 * Holds the helpers both exam test classes share, followed by the session-level tests of
 * ExamActivity. serveExamSchool writes a temp copy of the stub schools data with an extra school,
 * sch-exam, starts the stub server on it and publishes its URL. changeExamConfig later edits that
 * same file while a test runs, which is how an admin's change on the server is played.
 * chooseExamSchool stores the school and fetches its config; startExam launches the activity with
 * Home's intent and waits for the session. Call order is therefore serveExamSchool, then
 * startExam.
 */
package com.mirerex.exambrowser.ui.exam

import com.mirerex.exambrowser.ui.home.idleUntil as waitFor
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.BatteryManager
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.SeekBar
import androidx.appcompat.app.AlertDialog
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.mirerex.exambrowser.ExamBrowserApp
import com.mirerex.exambrowser.data.model.ExamState
import com.mirerex.exambrowser.data.model.ViolationType
import com.mirerex.exambrowser.mcode.R
import java.io.File
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSystemClock
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowToneGenerator

// ---- shared by the exam tests (ExamSessionTest, ExamViolationTest) ----

internal lateinit var examData: File

/** Serves a copy of the stub data with "sch-exam", a variant of Harapan with the given config entries. */
internal fun serveExamSchool(vararg props: Pair<String, Any>) {
    // The second school of the stub data is the template; deepCopy leaves the original entry
    // unchanged in the array that is written out.
    val root = JsonParser.parseString(File("stubs/server/schools.json").readText()).asJsonObject
    val schools = root.getAsJsonArray("schools")
    schools.add(schools[1].deepCopy().asJsonObject.apply {
        addProperty("id", "sch-exam"); addProperty("code", "SCHEXAM")
        val cfg = getAsJsonObject("config")
        props.forEach { (k, v) -> cfg.setEntry(k, v) }
    })
    // One temp file per JVM run is created and reused; each call overwrites it, so a test sees
    // only the config it served.
    if (!::examData.isInitialized) examData = File.createTempFile("schools", ".json").apply { deleteOnExit() }
    examData.writeText(root.toString())
    // Port 0 is passed in, and the server's actual URL is read back and published under
    // exambrowser.server.url.
    StubConfigServer.start(0, examData)
    System.setProperty("exambrowser.server.url", StubConfigServer.url())
}

/** Changes one config entry of "sch-exam" on the server (a school admin editing the config). */
internal fun changeExamConfig(key: String, value: Any) {
    // Reads the file serveExamSchool wrote, so that call must come first (examData is lateinit).
    // Tests that change config mid-run rely on the server serving this file's current content.
    val root = JsonParser.parseString(examData.readText()).asJsonObject
    root.getAsJsonArray("schools").map { it.asJsonObject }.first { it["id"].asString == "sch-exam" }
        .getAsJsonObject("config").setEntry(key, value)
    examData.writeText(root.toString())
}

/**
 * Separate branches let the smart cast pick the matching addProperty overload. Numbers and
 * booleans stay JSON numbers and booleans, nested objects stay objects, and anything else becomes
 * a string.
 */
private fun JsonObject.setEntry(k: String, v: Any) = when (v) {
    is Number -> addProperty(k, v); is Boolean -> addProperty(k, v); is JsonObject -> add(k, v); else -> addProperty(k, v.toString())
}

internal val examApp get() = RuntimeEnvironment.getApplication() as ExamBrowserApp


/** The launch token as Home makes it. */
internal fun freshToken() = "MC_SOVEREIGN_" + SystemClock.elapsedRealtime() + "_SECURE"

/** The exam intent as Home sends it. */
internal fun examIntent(token: String? = freshToken()) = Intent(examApp, ExamActivity::class.java)
    .putExtra("extra_launch_token", token).putExtra("extra_camera_broken", false)

/** As after Splash: the school chosen and its config fetched (and cached) from the server. */
internal fun chooseExamSchool() {
    // commit() writes synchronously, so the school id is stored before the fetch and the activity
    // start.
    examApp.container.getSessionStore().prefs.edit().putString("dynamic_school_id", "sch-exam").commit()
    // runBlocking waits for the fetch; a failed result fails the test here rather than later
    // inside the activity.
    assertTrue(runBlocking { examApp.container.repository.fetchConfig("sch-exam") }.isSuccess)
}

/** Launches ExamActivity as Android does and waits for its session to start. */
internal fun startExam(intent: Intent = examIntent()): ActivityController<ExamActivity> {
    // frames only when the clock moves: the exam's endless pulses would otherwise keep the looper busy
    ShadowChoreographer.setPaused(true)
    chooseExamSchool()
    // setup() takes the activity through create, start and resume as a real launch does.
    val ctl = Robolectric.buildActivity(ExamActivity::class.java, intent).setup()
    // The session starts asynchronously, so examStarted is polled rather than asserted at once.
    waitFor("the exam session to start") { ctl.get().examStarted }
    return ctl
}

@RunWith(RobolectricTestRunner::class)
class ExamSessionTest {
    companion object {
        @AfterClass @JvmStatic fun stop() = StubConfigServer.stop()
    }

    /**
     * Each test serves a fresh config with a known exam text, so edits made by one test never
     * reach another.
     */
    @Before fun server() = serveExamSchool("exam_text" to "Ulangan Harian Matematika")

    /** Taps an item of the assistive menu and waits for [done]: its press animation runs the action. */
    private fun tapMenu(exam: ExamActivity, id: Int, done: () -> Boolean) {
        exam.binding.assistiveTouch.findViewById<View>(id)!!.performClick()
        waitFor("the menu's action", done)
    }

    /**
     * Null-safe: false before any dialog exists.
     */
    private fun dialogShowing() = ShadowDialog.getLatestDialog()?.isShowing == true

    /**
     * Follows one session end to end: exam page, device lock, secure window and status bar, then
     * exit through the password dialog.
     */
    @Test
    fun startedExamLoadsTheUrlLocksTheDeviceShowsTheBarAndEndsWithThePassword() {
        val exam = startExam().get()
        val web = shadowOf(exam.binding.examWebView)
        waitFor("the exam page") { web.lastLoadedUrl != null }
        // The exam URL of the school copied from the stub data.
        assertEquals("https://cbt.smpharapan.example/", web.lastLoadedUrl)
        assertTrue(shadowOf(exam).isLockTask)
        assertTrue(exam.window.attributes.flags and WindowManager.LayoutParams.FLAG_SECURE != 0)
        assertTrue(exam.binding.clockText.text.matches(Regex("\\d\\d:\\d\\d")))
        // battery: the level, and the low-level warning at 15 % or less (hidden again when charged)
        fun battery(level: Int) {
            examApp.sendStickyBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, 100))
            // A second of looper time lets the battery receiver handle the sticky broadcast.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        }
        // 12 of a scale of 100 is at or under 15 %, so the warning shows; 80 hides it again.
        battery(12)
        assertEquals("12%", exam.binding.levelText.text.toString())
        assertEquals(View.VISIBLE, exam.binding.lowLevelWarning.visibility)
        battery(80)
        assertEquals("80%", exam.binding.levelText.text.toString())
        assertEquals(View.GONE, exam.binding.lowLevelWarning.visibility)
        // With no violation yet, the badge shows its safe state.
        assertEquals("AMAN  ✓", exam.binding.statusBadge.text.toString())
        assertEquals("Ulangan Harian Matematika", exam.binding.examInfoText.text.toString())

        // exit: a wrong password is refused with the alarm and counts as an exit attempt
        tapMenu(exam, R.id.btnExit) { dialogShowing() }
        val dialog = ShadowDialog.getLatestDialog()
        val password = dialog.findViewById<EditText>(R.id.etPassword)!!
        password.setText("tebak")
        dialog.findViewById<View>(R.id.btnConfirmExit)!!.performClick()
        // Advances the looper so the refusal, its tone and the violation report have all run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500))
        assertEquals("Kata sandi salah", password.error?.toString())
        assertTrue(ShadowToneGenerator.getPlayedTones().any { it.type() == 93 })
        assertTrue(exam.viewModel.sessionStats.violations.any { it.first is ViolationType.ExitAttempt })
        assertTrue(dialog.isShowing)
        assertFalse(exam.isFinishing)
        val score = exam.viewModel.sessionStats.score.value
        // An exit attempt is a BLOCK costing 5 points, so 100 - 5 = 95.
        assertEquals(95, score)

        // the right one ends the exam and hands the score back to Home
        password.setText("harapan123")
        dialog.findViewById<View>(R.id.btnConfirmExit)!!.performClick()
        assertTrue(exam.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(exam).resultCode)
        // The default -1 makes a missing extra fail the comparison.
        assertEquals(score, shadowOf(exam).resultIntent.getIntExtra("integrity_score", -1))
    }

    @Test
    fun assistiveMenuReloadsResyncsAndSetsTheBrightness() {
        val exam = startExam().get()
        // reload, after confirmation
        tapMenu(exam, R.id.btnRefresh) { dialogShowing() }
        val reload = ShadowDialog.getLatestDialog() as AlertDialog
        // Nothing reloads before the dialog is confirmed.
        assertEquals(0, shadowOf(exam.binding.examWebView).reloadInvocations)
        reload.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Advances the looper so the confirmed action runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        assertEquals(1, shadowOf(exam.binding.examWebView).reloadInvocations)

        // resync: the config edited on the server reaches the exam
        changeExamConfig("exam_text", "Ulangan Harian IPA")
        // The tap is confirmed by its toast, but the new text only arrives once the fetch
        // completes, hence the second wait.
        tapMenu(exam, R.id.btnRefreshToken) { ShadowToast.shownToastCount() > 0 }
        assertEquals("Sinkronisasi token...", ShadowToast.getTextOfLatestToast())
        waitFor("the new exam text") { exam.binding.examInfoText.text.toString() == "Ulangan Harian IPA" }

        // brightness: the seek bar sets the window's brightness
        tapMenu(exam, R.id.btnBrightness) { dialogShowing() }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // The open dialog holds focus, so focus loss is ignored until Done closes it.
        assertTrue(exam.ignoreFocusLoss)
        // Progress 40 becomes a window brightness of 40 / 100 = 0.4.
        dialog.findViewById<SeekBar>(R.id.seekBarBrightness)!!.progress = 40
        assertEquals(0.4f, exam.window.attributes.screenBrightness, 0.001f)
        dialog.findViewById<View>(R.id.btnDone)!!.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        assertFalse(dialog.isShowing)
        assertFalse(exam.ignoreFocusLoss)
    }

    @Test
    fun configChangeOnTheServerReachesTheRunningExam() {
        val exam = startExam().get()
        // A minimum version code of 14 is above the running app's, as the UpdateRequired state
        // below shows, so the exam ends and the activity finishes.
        changeExamConfig("min_version_code", 14)
        // the exam polls its config every 30 s
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31))
        waitFor("the update state") { exam.viewModel.stateFlow.value is ExamState.UpdateRequired }
        assertTrue(exam.isFinishing)
    }

    /**
     * Home's token is the prefix, the boot clock reading and the suffix. The activity finishes at
     * once when the token is missing, unparsable, has another prefix, lies in the future or is too
     * old.
     */
    @Test
    fun launchTokenMustBeFreshFromThisBoot() {
        chooseExamSchool()
        fun opened(token: String?): Boolean {
            // create() alone is enough: a refused token has already finished the activity.
            val exam = Robolectric.buildActivity(ExamActivity::class.java, examIntent(token)).create().get()
            return !exam.isFinishing
        }
        val now = SystemClock.elapsedRealtime()
        assertFalse("missing", opened(null))
        assertFalse("malformed", opened("MC_SOVEREIGN_abc_SECURE"))
        assertFalse("other prefix", opened("MC_OTHER_${now}_SECURE"))
        assertFalse("from the future", opened("MC_SOVEREIGN_${now + 5_000}_SECURE"))
        val token = freshToken()
        // The clock is moved instead of waited on: 119 s is accepted and 121 s refused, so the age
        // limit lies between them.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(119))
        assertTrue("119 s old", opened(token))
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2))
        assertFalse("121 s old", opened(token))
    }

    /**
     * Order of choice: the intent's URL override first, then exam_url when it answers. If exam_url
     * does not answer and strict_local is on, exam_url_cloud is used. With no cloud URL, exam_url
     * is loaded anyway.
     */
    @Test
    fun examUrlIsTheOverrideElseTheReachableLocalElseTheCloudUrl() {
        fun loaded(intent: Intent = examIntent()): String? {
            val exam = startExam(intent).get()
            waitFor("the exam page") { shadowOf(exam.binding.examWebView).lastLoadedUrl != null }
            return shadowOf(exam.binding.examWebView).lastLoadedUrl
        }
        // The stub server's own config endpoint serves as a local exam URL that surely answers.
        val local = StubConfigServer.url() + "api/config/sch-exam"
        val cloud = "https://cbt.cloud.example/"
        changeExamConfig("exam_url_cloud", cloud)
        changeExamConfig("exam_url", local)
        assertEquals(local, loaded())
        // This URL points at a port nothing answers on, so with strict_local the cloud URL is
        // loaded instead.
        changeExamConfig("exam_url", "http://127.0.0.1:9/cbt")
        changeExamConfig("strict_local", true)
        assertEquals(cloud, loaded())
        changeExamConfig("exam_url_cloud", "")
        assertEquals("http://127.0.0.1:9/cbt", loaded())
        assertEquals("https://manual.example/ujian",
            loaded(examIntent().putExtra("extra_url_override", "https://manual.example/ujian")))
    }
}
