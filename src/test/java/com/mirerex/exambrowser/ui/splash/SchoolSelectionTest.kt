/*
 * Drives the school-selection screen under Robolectric through each way of picking a server: a
 * code typed into its dialog, a code from the scanner, a raw scan result handed to
 * BarcodeResultHandler, and a typed server address. Each case opens a new screen with open(), acts
 * on its views, then polls with idleUntil while the lookup runs against the stub config server. It
 * then checks toasts, dialog text, the next started intent and the saved preferences.
 */
package com.mirerex.exambrowser.ui.splash

import android.app.Dialog
import android.net.Uri
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import app.home.BarcodeResultHandler
import com.google.mlkit.vision.barcode.common.Barcode
import com.mirerex.exambrowser.ui.exam.ExamActivity
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SchoolSelectionTest {

    companion object {
        @BeforeClass @JvmStatic
        fun startServer() = useStubServer()

        @AfterClass @JvmStatic
        fun stopServer() {
            StubConfigServer.stop()
            // Clearing it means later classes get scans that fail as cancelled, because the
            // scanner reads this property at each scan and treats its absence that way.
            System.clearProperty("exambrowser.scan.text")
        }
    }

    private fun open(): SchoolSelectionActivity {
        // Forgets dialogs from earlier screens, so getLatestDialog and dialogMessage find only
        // what this screen shows.
        ShadowDialog.reset()
        return Robolectric.buildActivity(SchoolSelectionActivity::class.java).setup().get()
    }

    /**
     * Depth-first search: gives the view itself if it is an EditText, else the first EditText
     * among a group's children in order, or null when there is none.
     */
    private fun editText(v: View): EditText? =
        v as? EditText ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { editText(g.getChildAt(it)) } }

    /** Types [code] into the "Kode Sekolah" dialog and confirms. */
    private fun typeCode(screen: SchoolSelectionActivity, code: String) {
        screen.binding.btnSaaSOption.performClick()
        editText(ShadowDialog.getLatestDialog().window!!.decorView)!!.setText(code)
        clickDialogButton(Dialog.BUTTON_POSITIVE)
    }

    /** Waits for the school lookup to reopen the splash, then follows it to Home; gives Home's app name. */
    private fun followToHome(screen: SchoolSelectionActivity, school: String): String {
        idleUntil("the lookup") { screen.isFinishing }
        assertEquals("Terhubung dengan: $school", ShadowToast.getTextOfLatestToast())
        // started() takes the intent off Robolectric's queue, so it is read once here and passed
        // on to the splash, which then routes to Home.
        val splash = launchSplash(started(screen)!!)
        return openHome(started(splash)!!).binding.appNameText.text.toString()
    }

    private fun typeAddress(screen: SchoolSelectionActivity, address: String) {
        screen.binding.etExamUrl.setText(address)
        screen.binding.btnStartDirectExam.performClick()
    }

    @Test
    fun schoolByCodeByScanOrByServerAddress() {
        // a typed code: Home with that school's config
        assertEquals("Ujian SMP Harapan Bangsa", followToHome(open().also { typeCode(it, "smpharapan") }, "SMP Harapan Bangsa"))
        assertEquals("sch-smp-harapan", prefs().prefs.getString("dynamic_school_id", null))

        // a scanned code (the scanner stand-in)
        System.setProperty("exambrowser.scan.text", "SMAN1CONTOH")
        val scanned = open()
        scanned.binding.cardScanQr.performClick()
        assertEquals("CBT SMAN 1 Contoh", followToHome(scanned, "SMA Negeri 1 Contoh"))

        // an unknown code: the server's message, the screen stays and is usable again
        val wrong = open()
        typeCode(wrong, "NOTHERE")
        // The request answers off the main thread, so the test waits for the server's message to
        // appear in a dialog.
        idleUntil("the lookup's answer") { dialogMessage() == "Kode sekolah 'NOTHERE' tidak terdaftar." }
        assertFalse(wrong.isFinishing)
        assertNull(started(wrong))
        assertEquals(View.GONE, wrong.binding.progressBar.visibility)
        assertTrue(wrong.binding.btnSaaSOption.isEnabled)

        // a blank address: the inline error, nothing started
        val direct = open()
        typeAddress(direct, "   ")
        assertEquals("Masukkan link / IP server CBT", direct.binding.etExamUrl.error.toString())
        assertNull(started(direct))

        // a typed address: the exam on that address, with a fresh launch token
        typeAddress(direct, " 127.0.0.1:8081/cbt ")
        idleUntil("the exam to start") { shadowOf(direct).peekNextStartedActivity() != null }
        val exam = started(direct)!!
        assertEquals(ExamActivity::class.java.name, exam.component?.className)
        assertEquals("http://127.0.0.1:8081/cbt", exam.getStringExtra("extra_url_override"))
        // matchEntire requires the whole token to be MC_SOVEREIGN_, a number, then _SECURE; the
        // number is read as a time on the elapsedRealtime clock.
        val token = Regex("MC_SOVEREIGN_(\\d+)_SECURE").matchEntire(exam.getStringExtra("extra_launch_token")!!)!!
        // The token's time must lie within the last two minutes: made at 5 000 ms and checked at 5
        // 300 ms gives 300, inside 0..120 000.
        assertTrue(SystemClock.elapsedRealtime() - token.groupValues[1].toLong() in 0..120_000)
        assertEquals("http://127.0.0.1:8081/cbt", prefs().getCachedConfig()!!.examUrl)
        assertTrue(prefs().prefs.getBoolean("is_offline_mode", false))
    }

    @Test
    fun scanResultsAreRouted() {
        // kind 1 (school selection): http(s) in any case → connectToServer, the address unchanged
        for (text in listOf(" https://cbt.example/ujian?kode=x ", "HTTP://127.0.0.1:8081")) {
            val screen = open()
            BarcodeResultHandler(1, screen).invoke(Barcode(text))
            idleUntil("the exam to start") { shadowOf(screen).peekNextStartedActivity() != null }
            assertEquals(text.trim(), started(screen)!!.getStringExtra("extra_url_override"))
        }
        // a config link → the splash with that Uri, keeping offline
        val link = open()
        BarcodeResultHandler(1, link).invoke(Barcode("MCEXAM://config?data=abc"))
        val splash = started(link)!!
        assertEquals(Uri.parse("MCEXAM://config?data=abc"), splash.data)
        assertTrue(splash.getBooleanExtra("keep_offline", false))
        assertTrue(link.isFinishing)
        // anything else is a code: the text after the last '=', upper-cased
        val code = open()
        // After the last '=' comes "smpharapan", upper-cased to "SMPHARAPAN": the same school as
        // the typed code above, hence the same stored id.
        BarcodeResultHandler(1, code).invoke(Barcode("x?a=b=smpharapan"))
        // Checked before idling: the spinner shows as soon as the lookup starts.
        assertEquals(View.VISIBLE, code.binding.progressBar.visibility)
        idleUntil("the lookup") { code.isFinishing }
        assertEquals(SplashActivity::class.java.name, started(code)!!.component?.className)
        assertEquals("sch-smp-harapan", prefs().prefs.getString("dynamic_school_id", null))
        // no text: nothing happens; a cancelled scan: its toast
        val none = open()
        BarcodeResultHandler(1, none).invoke(Barcode(null))
        // With no property set, the scan fails with the cancelled error code, which the screen
        // reports as a toast.
        System.clearProperty("exambrowser.scan.text")
        none.binding.cardScanQr.performClick()
        idleUntil("the scan's end") { ShadowToast.getTextOfLatestToast() == "Pemindaian QR dibatalkan" }
        assertEquals(View.GONE, none.binding.progressBar.visibility)
        assertNull(started(none))
    }
}
