package com.mirerex.exambrowser.ui.splash

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import app.config.ConfigViewModel
import com.google.gson.Gson
import com.mirerex.exambrowser.ExamBrowserApp
import com.mirerex.exambrowser.data.model.AppConfig
import com.mirerex.exambrowser.ui.home.HomeActivity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

@RunWith(RobolectricTestRunner::class)
class OfflineConfigTest {

    companion object {
        /** No call reaches it (offline), but the app's server address is fixed for the JVM at its first use. */
        @BeforeClass @JvmStatic
        fun startServer() = useStubServer()

        @AfterClass @JvmStatic
        fun stopServer() = StubConfigServer.stop()
    }

    private val app = RuntimeEnvironment.getApplication()

    /**
     * The far-future default keeps the token from expiring; tests pass a past or near time to
     * exercise expiry.
     */
    private fun token(name: String, updatedAt: String = "2099-12-31T23:59") =
        ConfigToken.encode(Gson().toJson(AppConfig(appName = name, logoUrl = "", updatedAt = updatedAt)))

    /** A token with one character changed. */
    private fun corrupt(t: String) = t.replaceRange(20, 21, if (t[20] == 'A') "B" else "A")

    /** Opens the splash with [uri] as Android does for a VIEW intent (a link, or a file opened with the app). */
    private fun viewInSplash(uri: Uri) = launchSplash(Intent(Intent.ACTION_VIEW, uri).setClass(app, SplashActivity::class.java))

    /**
     * With an offline config the app name is drawn in #FFC107, and the config is cached with
     * is_offline_mode set.
     */
    private fun assertHomeOffline(home: HomeActivity, name: String) {
        assertEquals(name, home.binding.appNameText.text.toString())
        assertEquals(Color.parseColor("#FFC107"), home.binding.appNameText.currentTextColor)
        assertEquals(name, prefs().getCachedConfig()!!.appName)
        assertTrue(prefs().prefs.getBoolean("is_offline_mode", false))
    }

    @After
    fun noScan() {
        System.clearProperty("exambrowser.scan.text")
    }

    @Test
    fun offlineConfigByLinkFileOrHomeQr() {
        // a link
        assertHomeOffline(openHome(started(viewInSplash(Uri.parse("mcexam://config?data=" + token("Lewat Link"))))!!), "Lewat Link")

        // a file opened with the app (content Uri); the token may end in a line break
        val file = Uri.parse("content://downloads/config.mcx")
        // The content resolver returns this stream for the Uri; the trailing line break must be
        // ignored when the token is read.
        shadowOf(app.contentResolver).registerInputStream(file, (token("Lewat File") + "\n").byteInputStream())
        val home = openHome(started(viewInSplash(file))!!)
        assertHomeOffline(home, "Lewat File")

        // a QR scanned on Home: the app restarts on it (splash keeping offline), then Home
        System.setProperty("exambrowser.scan.text", "mcexam://config?data=" + token("Lewat QR"))
        // The scan yields the text set in exambrowser.scan.text above.
        home.binding.btnScanQr.performClick()
        // peekNextStartedActivity leaves the intent queued, so started(home) below can still take
        // it.
        idleUntil("the scanned config") { shadowOf(home).peekNextStartedActivity() != null }
        assertEquals("BERHASIL! Config Offline Diterapkan.", ShadowToast.getTextOfLatestToast())
        val restart = started(home)!!
        // The restart carries keep_offline, so the splash keeps the offline config rather than
        // replacing it.
        assertTrue(restart.getBooleanExtra("keep_offline", false))
        assertHomeOffline(openHome(started(launchSplash(restart))!!), "Lewat QR")

        // an expired one (Home QR) and a corrupt one (link): their error, nothing changes
        System.setProperty("exambrowser.scan.text", "mcexam://config?data=" + token("Basi", "2020-01-02T03:04"))
        home.binding.btnScanQr.performClick()
        // The success toast is still the latest one, so the wait runs until a different toast
        // replaces it.
        idleUntil("the scan's error") { ShadowToast.getTextOfLatestToast() != "BERHASIL! Config Offline Diterapkan." }
        // The expiry is shown with its T replaced by a space.
        assertEquals("QR Error: QR Code sudah kadaluarsa sejak 2020-01-02 03:04.", ShadowToast.getTextOfLatestToast())
        val corrupt = viewInSplash(Uri.parse("mcexam://config?data=" + corrupt(token("Rusak"))))
        assertEquals("Config Ditolak: Token rusak atau bukan untuk aplikasi ini", dialogMessage())
        // Neither the corrupt link nor the expired scan started anything, and the cached config is
        // still the one from the QR.
        assertNull(started(corrupt))
        assertNull(started(home))
        assertEquals("Lewat QR", prefs().getCachedConfig()!!.appName)
    }

    /** The link (checkSecurity) and file (loadConfigFromUri) bodies as the splash calls them: their error or null. */
    private fun linkAndFileErrors(token: String): List<String?> = runBlocking {
        // The view model is built from the app container's own use case and validator, so both
        // checks run as in the app.
        val container = (app as ExamBrowserApp).container
        val vm = ConfigViewModel(container.observeConfigUseCase, container.securityValidator)
        val file = File.createTempFile("config", ".mcx").apply { writeText(token) }
        // Each call returns a Result; a failure maps to its exception message and a success to
        // null, the link's result first and the file's second.
        listOf(vm.checkSecurity(token), vm.loadConfigFromUri(app, Uri.fromFile(file))).map { it.exceptionOrNull()?.message }
    }

    @Test
    fun expiryIsUtcToTheSecondOrMinute() {
        val saved = TimeZone.getDefault()
        // Asia/Jakarta is UTC+7, so a UTC stamp read as local time is off by seven hours: one 5
        // min ahead of UTC would read as 6 h 55 min in the past, and the first check would fail.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Jakarta"))
        // The finally block restores the default zone even when an assertion fails, so later tests
        // keep their own zone.
        try {
            fun utc(pattern: String, offsetMs: Long) =
                SimpleDateFormat(pattern, Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }.format(Date(System.currentTimeMillis() + offsetMs))
            // both formats, read as UTC whatever the device zone: a few minutes ahead is current, behind is expired
            for (pattern in listOf("yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd'T'HH:mm")) {
                // Five minutes on either side leaves room for the time the checks take.
                assertEquals(listOf(null, null), linkAndFileErrors(token("ok", utc(pattern, 5 * 60_000))))
                val past = utc(pattern, -5 * 60_000)
                // The expected text is the stamp with T turned into a space and " UTC." appended.
                val shown = past.replace("T", " ") + " UTC."
                assertEquals(listOf("QR Code sudah kadaluarsa sejak $shown", "File kadaluarsa sejak $shown"), linkAndFileErrors(token("old", past)))
            }
            // no expiry, or one that cannot be read, does not expire
            assertEquals(listOf(null, null), linkAndFileErrors(token("ok", "")))
            // A stamp in some other pattern cannot be parsed and is treated as having no expiry.
            assertEquals(listOf(null, null), linkAndFileErrors(token("ok", "31/12/2019")))
        } finally {
            TimeZone.setDefault(saved)
        }
    }

    @Test
    fun corruptTokensAreRefused() {
        val good = token("ok")
        // Three kinds of bad token: one with one character changed, its first ten characters only,
        // and text that is no token at all; both paths must give a message starting with "Token".
        for (bad in listOf(corrupt(good), good.take(10), "bukan token!")) {
            val errors = linkAndFileErrors(bad)
            assertTrue(bad, errors.all { it != null && it.startsWith("Token") })
        }
        // a readable token without a config
        assertEquals(listOf("Struktur JSON kosong.", "Format struktur JSON salah."),
            linkAndFileErrors(ConfigToken.encode("{\"success\":false,\"message\":\"x\"}")))
        // an empty file; a link without data
        assertEquals("Isi file kosong.", linkAndFileErrors(" \n")[1])
        // This link has no data parameter.
        viewInSplash(Uri.parse("mcexam://config?id=1"))
        assertEquals("Config Ditolak: Format QR salah.", dialogMessage())
        // The refused link leaves neither the offline flag nor a cached config.
        assertFalse(prefs().prefs.getBoolean("is_offline_mode", false))
        assertNull(prefs().getCachedConfig())
    }
}
