/*
 * Drives the exam activity's WebView through its Robolectric shadows by calling the installed
 * WebViewClient and WebChromeClient callbacks directly, then checks how the activity reacts. The
 * checks cover tracker requests answered with an empty response, and load and certificate failures
 * turned into an injected error page. They also cover popup windows hosted in an overlay layout,
 * JavaScript dialogs answered through AlertDialogs, file chooser results handed back, and the
 * clipboard guard. Small extension properties on ExamActivity reach the view, its clients and the
 * last injected page. Every test closes its exams afterwards so the next one starts clean.
 */
package app.sytarel

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.net.Uri
import android.net.http.SslCertificate
import android.net.http.SslError
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.*
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.mirerex.exambrowser.ui.exam.ExamActivity
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.*
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ExamPageTest {
    companion object {
        /**
         * One stub server serves the whole class: it is started before the first test and stopped
         * with StubConfigServer.stop() after the last.
         */
        @BeforeClass @JvmStatic fun server() = startGuardServer()
        @AfterClass @JvmStatic fun stop() = StubConfigServer.stop()
    }

    /**
     * Runs after every test so no exam activity from one test is still open in the next.
     */
    @After fun close() = closeExams()

    /**
     * A minimal request for calling the client by hand. mainFrame defaults to false, which makes
     * it a subresource; only requests marked as main frame are expected to replace the exam page
     * with the error page.
     */
    private fun request(url: String, mainFrame: Boolean = false) = object : WebResourceRequest {
        override fun getUrl(): Uri = Uri.parse(url); override fun isForMainFrame() = mainFrame
        override fun isRedirect() = false; override fun hasGesture() = false; override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }
    private val ExamActivity.web get() = binding.examWebView
    private val ExamActivity.client get() = shadowOf(web).webViewClient
    private val ExamActivity.chrome get() = shadowOf(web).webChromeClient!!
    /**
     * Data of the last loadDataWithBaseURL call, which is how the error page reaches the WebView;
     * null means no error page was shown.
     */
    private val ExamActivity.shownPage get() = shadowOf(web).lastLoadDataWithBaseURL?.data
    /**
     * An untrusted-certificate error; SSL_UNTRUSTED is 3 in the Android SDK, which is the code the
     * error page text is checked for.
     */
    private fun sslError() = SslError(SslError.SSL_UNTRUSTED, SslCertificate("cbt", "-", "2020-01-01", "2030-01-01"), "https://cbt.example/")
    /**
     * Set by sslHandler.cancel(); JUnit builds a new test instance per test, so it starts false in
     * every test.
     */
    private var cancelled = false
    private val sslHandler = object : SslErrorHandler() { override fun cancel() { cancelled = true } }
    private fun latestDialog() = ShadowDialog.getLatestDialog() as AlertDialog
    private fun AlertDialog.message() = findViewById<TextView>(android.R.id.message)!!.text.toString()
    /**
     * Idles the main looper after the click so the button's callback, and anything it posts, has
     * run before the test asserts.
     */
    private fun AlertDialog.click(which: Int) { getButton(which).performClick(); shadowOf(Looper.getMainLooper()).idle() }

    /**
     * A listed tracker gets a non-null response with no bytes, which ends that load, while an
     * ordinary exam request gets null so the WebView loads it itself. A certificate error cancels
     * the load and shows the error page.
     */
    @Test
    fun trackersGetAnEmptyAnswerAndABadCertificateTheErrorPage() {
        val exam = startExam("sch-guards")
        val empty = exam.client.shouldInterceptRequest(exam.web, request("https://www.google-analytics.com/g/collect?v=2"))!!
        assertEquals(0, empty.data.readBytes().size)
        assertNull(exam.client.shouldInterceptRequest(exam.web, request("http://127.0.0.1:9/cbt/soal/1")))

        exam.client.onReceivedSslError(exam.web, sslHandler, sslError())
        assertTrue(cancelled)
        assertTrue(exam.shownPage!!.contains("Halaman ujian tidak dapat dimuat.</p><p>SSL certificate error (code 3)"))
        assertEquals("ERROR", exam.binding.statusText.text.toString())
    }

    /**
     * Popups live in the activity's loading layout: the transport's WebView at index 0 and a close
     * button at index 1. Both the button and Back empty or hide it.
     */
    @Test
    fun windowOpenShowsAPopupThatItsButtonAndBackClose() {
        val exam = startExam("sch-guards")
        val popup = exam.binding.loadingLayout
        fun open() {
            val transport = exam.web.WebViewTransport()
            // The message carries the WebViewTransport. Returning true tells WebView a window was
            // made, and the new WebView must be put into the transport.
            assertTrue(exam.chrome.onCreateWindow(exam.web, false, true, Message.obtain(Handler(Looper.getMainLooper()), 0, transport)))
            assertEquals(View.VISIBLE, popup.visibility)
            assertSame(transport.webView, popup.getChildAt(0))
        }
        open()
        (popup.getChildAt(1) as Button).let { assertEquals("Tutup Tab", it.text.toString()); it.performClick() }
        assertEquals(View.GONE, popup.visibility)
        assertEquals(0, popup.childCount)

        open()
        // Back with a popup open closes the popup and is consumed. Nothing is recorded after 200
        // ms, so this Back does not count as a violation.
        assertTrue(exam.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)))
        assertEquals(View.GONE, popup.visibility)
        idle(200)
        assertTrue(exam.violations.isEmpty())
    }

    @Test
    fun alertConfirmAndPromptShowTheirDialogAndPassTheAnswerBack() {
        val exam = startExam("sch-guards")
        // Collects every JsResult that was completed through the receiver; a result found here
        // with result true means the page got a positive answer.
        val answered = mutableListOf<JsResult>()
        val receiver = JsResult.ResultReceiver { answered += it }
        val url = "http://127.0.0.1:9/cbt"

        val alert = JsResult(receiver)
        assertTrue(exam.chrome.onJsAlert(exam.web, url, "Waktu tinggal 5 menit", alert))
        assertEquals("Waktu tinggal 5 menit", latestDialog().message())
        // While the dialog is open the activity ignores focus loss, so showing it does not count
        // as leaving the exam. The flag is cleared once the last dialog is answered.
        assertTrue(exam.ignoreFocusLoss)
        latestDialog().click(AlertDialog.BUTTON_POSITIVE)
        assertTrue(alert in answered && alert.result)

        val no = JsResult(receiver)
        exam.chrome.onJsConfirm(exam.web, url, "Kumpulkan jawaban?", no)
        assertEquals("Kumpulkan jawaban?", latestDialog().message())
        latestDialog().click(AlertDialog.BUTTON_NEGATIVE)
        assertTrue(shadowOf(no).wasCancelled())  // Robolectric's JsResult records cancel()
        val yes = JsResult(receiver)
        exam.chrome.onJsConfirm(exam.web, url, "Kumpulkan jawaban?", yes)
        latestDialog().click(AlertDialog.BUTTON_POSITIVE)
        assertTrue(yes in answered && yes.result)

        val name = JsPromptResult(receiver)
        // The default value must appear in the dialog's text field, and the edited text becomes
        // stringResult.
        exam.chrome.onJsPrompt(exam.web, url, "Nama peserta?", "Budi", name)
        val prompt = latestDialog()
        assertEquals("Nama peserta?", prompt.message())
        val field = findEdit(prompt.window!!.decorView)!!
        assertEquals("Budi", field.text.toString())
        field.setText("Ani")
        prompt.click(AlertDialog.BUTTON_POSITIVE)
        assertTrue(name in answered && name.result)
        assertEquals("Ani", name.stringResult)
        assertFalse(exam.ignoreFocusLoss)
    }

    /**
     * Depth-first search returning the first EditText under a view; used to find the prompt's
     * input field in the dialog's view tree.
     */
    private fun findEdit(v: View): EditText? = v as? EditText
        ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { findEdit(g.getChildAt(it)) } }

    @Test
    fun fileChooserReturnsTheChosenFile() {
        val exam = startExam("sch-guards")
        var chosen: Array<Uri>? = null
        val params = object : WebChromeClient.FileChooserParams() {
            // An empty accept type sits next to the PDF type, and the pick intent must carry only
            // the PDF type, so blank entries are skipped.
            override fun getMode() = MODE_OPEN; override fun getAcceptTypes() = arrayOf("", "application/pdf")
            override fun isCaptureEnabled() = false; override fun getTitle(): CharSequence? = null
            override fun getFilenameHint(): String? = null; override fun createIntent() = Intent()
        }
        assertTrue(exam.chrome.onShowFileChooser(exam.web, ValueCallback<Array<Uri>> { chosen = it }, params))
        // The activity starts a chooser for a result; the GET_CONTENT pick intent travels inside
        // it as EXTRA_INTENT.
        val chooser = shadowOf(exam).nextStartedActivityForResult.intent
        val pick = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_GET_CONTENT, pick.action)
        assertEquals("application/pdf", pick.type)

        val file = Uri.parse("content://com.android.providers.downloads.documents/document/42")
        // The result is delivered against the chooser intent. The URI reaches the callback later,
        // hence the wait that follows.
        shadowOf(exam).receiveResult(chooser, Activity.RESULT_OK, Intent().setData(file))
        idleUntil("the file") { chosen != null }
        assertArrayEquals(arrayOf(file), chosen)
        // Once the picker has returned, focus loss counts again.
        assertFalse(exam.ignoreFocusLoss)
    }

    /**
     * With enable_clipboard on, nothing intercepts long presses or clipboard changes. With it off,
     * long presses are swallowed, and any clip placed on the clipboard is cleared with a toast.
     */
    @Test
    fun copyIsBlockedUnlessTheConfigAllowsIt() {
        val free = startExam("sch-free")  // enable_clipboard true
        assertNull(shadowOf(free.web).onLongClickListener)
        val freeClipboard = free.getSystemService(ClipboardManager::class.java)!!
        freeClipboard.setPrimaryClip(ClipData.newPlainText("catatan", "boleh"))
        // Gives any clipboard watcher time to react, so the unchanged clip and the absent toast
        // show that none did.
        idle(200)
        assertEquals("boleh", freeClipboard.primaryClip!!.getItemAt(0).text.toString())
        assertNull(ShadowToast.getTextOfLatestToast())
        // The first exam is closed before a second one is started in the same test.
        closeExams()

        val guarded = startExam("sch-guards")  // enable_clipboard false
        assertTrue(shadowOf(guarded.web).onLongClickListener!!.onLongClick(guarded.web))  // long press consumed: no selection
        val clipboard = guarded.getSystemService(ClipboardManager::class.java)!!
        clipboard.setPrimaryClip(ClipData.newPlainText("soal", "Soal nomor 1"))
        // Clearing is not immediate, so the test waits until the clipboard is empty before
        // checking the toast.
        idleUntil("the clipboard to be cleared") { !clipboard.hasPrimaryClip() }
        assertEquals("Menyalin teks tidak diizinkan!", ShadowToast.getTextOfLatestToast())
    }

    // ---- the rules ----

    @Test
    fun trackerRuleBlocksListedHostsAndTheirSubdomainsOnly() {
        val exam = startExam("sch-guards")
        // A request counts as blocked when the client returns any response instead of null.
        fun blocked(url: String) = exam.client.shouldInterceptRequest(exam.web, request(url)) != null
        listOf("https://google-analytics.com/x", "https://stats.g.doubleclick.net/j/collect", "https://connect.facebook.net/sdk.js",
            "https://www.clarity.ms/tag/abc", "https://script.hotjar.com/modules.js").forEach { assertTrue(it, blocked(it)) }
        // Matching is on whole host labels: the listed host or a subdomain of it. These all pass:
        // a host that only ends in the same characters without a dot, a listed name followed by
        // another domain, other hosts, and a data URL.
        listOf("https://notdoubleclick.net/", "https://doubleclick.net.example.org/", "https://facebook.com/",
            "https://cbt.sman1contoh.example/soal", "data:text/html,<p>soal</p>").forEach { assertFalse(it, blocked(it)) }
    }

    /**
     * Only a failure of the main exam page replaces it with the error page. Subresource failures
     * and anything inside a popup leave the page and the status untouched.
     */
    @Test
    fun errorPageOnlyForTheExamPageItself() {
        val exam = startExam("sch-guards")
        fun error(description: String?) = object : WebResourceError() {
            override fun getErrorCode() = WebViewClient.ERROR_HOST_LOOKUP
            override fun getDescription(): CharSequence? = description
        }
        exam.client.onReceivedError(exam.web, request("http://127.0.0.1:9/cbt/logo.png"), error("net::ERR_NAME_NOT_RESOLVED"))
        assertNull(exam.shownPage)
        assertEquals("AKTIF", exam.binding.statusText.text.toString())

        // Even with a null message the popup WebView is created and kept as overlayWebView, so its
        // own client can be called directly.
        exam.chrome.onCreateWindow(exam.web, false, true, null)  // a popup's own failures leave the exam page alone
        val popup = exam.webViewManager.overlayWebView!!
        val popupClient = shadowOf(popup).webViewClient
        popupClient.onReceivedError(popup, request("https://materi.example/", true), error("net::ERR_FAILED"))
        // The popup's certificate error is cancelled as the exam page's is, but no error page is
        // loaded into either view.
        popupClient.onReceivedSslError(popup, sslHandler, sslError())
        assertTrue(cancelled)
        assertNull(exam.shownPage)
        assertNull(shadowOf(popup).lastLoadDataWithBaseURL)

        // A main-frame error with no description falls back to the text Unknown error in the page.
        exam.client.onReceivedError(exam.web, request("http://127.0.0.1:9/cbt", true), error(null))
        assertTrue(exam.shownPage!!.contains("Unknown error"))
        assertEquals("ERROR", exam.binding.statusText.text.toString())
        exam.client.onPageFinished(exam.web, "about:blank")  // the error page has loaded
        assertEquals("AKTIF", exam.binding.statusText.text.toString())
    }
}
