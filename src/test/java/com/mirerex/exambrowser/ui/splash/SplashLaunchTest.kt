/*
 * Shared helpers for the splash tests, and tests of where the splash sends the user at launch.
 * idleUntil polls the main looper in real time while network work finishes on other threads.
 * launchSplash and openHome build activities as Android would and wait with idleUntil, while
 * started and dialogMessage read what those activities did. SplashLaunchTest serves the stub data
 * plus two extra schools, then launches the splash with different stored school ids or
 * kept-offline configs and checks the screen, dialog or extras that follow. Within one test the
 * launches share preferences, so the order of the cases matters.
 */
package com.mirerex.exambrowser.ui.splash

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageInfo
import android.net.Uri
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.settings.ConfigPreferences
import com.google.gson.JsonParser
import com.mirerex.exambrowser.data.model.AppConfig
import com.mirerex.exambrowser.ui.home.HomeActivity
import com.mirerex.exambrowser.ui.update.UpdateActivity
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.io.File

/** Idles the main looper until [done] holds (network work runs on Dispatchers.IO), at most 10 s. */
internal fun idleUntil(what: String, done: () -> Boolean) {
    // The deadline uses the wall clock, because the work being waited on runs on real threads, not
    // on Robolectric's looper time.
    val end = System.currentTimeMillis() + 10_000
    while (true) {
        ShadowLooper.idleMainLooper()
        // Checked before the deadline, so a success found on the last pass still counts.
        if (done()) return
        if (System.currentTimeMillis() > end) fail("timed out waiting for $what")
        Thread.sleep(20)
    }
}

/**
 * Starts the stub config server on [data] and points the app at it. The app fixes its server address at its first
 * network use in the JVM, and the stub keeps its port across starts, so each class that opens the splash does this.
 */
internal fun useStubServer(data: File = File("stubs/server/schools.json")) {
    StubConfigServer.start(0, data)
    System.setProperty("exambrowser.server.url", StubConfigServer.url())
}

internal fun prefs() = ConfigPreferences(RuntimeEnvironment.getApplication())

/** The next activity [from] started, or null. */
internal fun started(from: Activity): Intent? = shadowOf(from).nextStartedActivity

/** The message of the dialog on screen, or null. */
internal fun dialogMessage(): String? =
    (ShadowDialog.getLatestDialog() as? Dialog)?.takeIf { it.isShowing }
        ?.findViewById<TextView>(android.R.id.message)?.text?.toString()

/** Clicks the dialog's button [which] as the user does. */
internal fun clickDialogButton(which: Int) {
    (ShadowDialog.getLatestDialog() as AlertDialog).getButton(which).performClick()
    // Lets the click's handlers run before the caller checks their effects.
    ShadowLooper.idleMainLooper()
}

/** Launches the splash as Android does with [intent] and waits until it leaves or shows a dialog. */
internal fun launchSplash(intent: Intent = Intent(RuntimeEnvironment.getApplication(), SplashActivity::class.java)): SplashActivity {
    ShadowDialog.reset()
    val splash = Robolectric.buildActivity(SplashActivity::class.java, intent).setup().get()
    // Either leaving or showing a dialog ends the wait; a splash that does neither fails the test
    // after 10 s.
    idleUntil("the splash to route") { splash.isFinishing || dialogMessage() != null }
    return splash
}

/** Starts Home from [intent] as Android would and waits until its config is shown. */
internal fun openHome(intent: Intent): HomeActivity {
    // Fails early if the splash routed anywhere but Home.
    assertEquals(HomeActivity::class.java.name, intent.component?.className)
    val home = Robolectric.buildActivity(HomeActivity::class.java, intent).setup().get()
    // The name is filled in once the config loads, so empty text means Home is not ready yet.
    idleUntil("Home to show its config") { home.binding.appNameText.text.isNotEmpty() }
    return home
}

@RunWith(RobolectricTestRunner::class)
class SplashLaunchTest {

    companion object {
        private val data = File.createTempFile("schools", ".json")

        /** The stub server on a copy of its data plus two schools: one needing a newer app, one with AI mode. */
        @BeforeClass @JvmStatic
        fun startServer() {
            val root = JsonParser.parseString(File("stubs/server/schools.json").readText()).asJsonObject
            val schools = root.getAsJsonArray("schools")
            // Deep-copies the second stub school, leaving the original unchanged. The copy gets
            // its own id, a code of the upper-cased id ("sch-new" gives "SCH-NEW"), one extra
            // config value and an update URL.
            fun variant(id: String, key: String, value: Int) = schools[1].deepCopy().asJsonObject.apply {
                addProperty("id", id); addProperty("code", id.uppercase())
                getAsJsonObject("config").addProperty(key, value)
                getAsJsonObject("config").addProperty("app_update_url", "https://example.org/app.apk")
            }
            // 14 is one above this build's version 13, so this school demands an update.
            schools.add(variant("sch-new", "min_version_code", 14))
            schools.add(variant("sch-ai", "ai_mode", 1))
            // Written before the server starts, so it serves the extended list.
            data.writeText(root.toString())
            useStubServer(data)
        }

        @AfterClass @JvmStatic
        fun stopServer() = StubConfigServer.stop()
    }

    private fun launchSchool(id: String?): SplashActivity {
        // putString with null removes the key, as SharedPreferences does, so launchSchool(null)
        // means no school is chosen. apply() updates memory at once, so the launch sees the
        // change.
        prefs().prefs.edit().putString("dynamic_school_id", id).apply()
        return launchSplash()
    }

    @Test
    fun launchRoutesOnTheSchoolsConfig() {
        // no school chosen: School selection
        val none = launchSchool(null)
        assertEquals(SchoolSelectionActivity::class.java.name, started(none)!!.component?.className)

        // an unknown school on a fresh install (no cached config for ConfigRepository to fall back to)
        launchSchool("sch-none")
        assertEquals("Gagal memuat konfigurasi: Sekolah tidak ditemukan atau tidak aktif", dialogMessage())

        // a current config: saved, then Home shows it
        val ok = launchSchool("sch-smp-harapan")
        val home = openHome(started(ok)!!)
        assertEquals("Ujian SMP Harapan Bangsa", home.binding.appNameText.text.toString())
        assertEquals("Ujian SMP Harapan Bangsa", prefs().getCachedConfig()!!.appName)

        // a newer app needed: the Update screen, whose button opens the URL
        val old = launchSchool("sch-new")
        val toUpdate = started(old)!!
        assertEquals(UpdateActivity::class.java.name, toUpdate.component?.className)
        val update = Robolectric.buildActivity(UpdateActivity::class.java, toUpdate).setup().get()
        // The button hands the config's app_update_url to Android as a view intent.
        update.binding.btnDownload.performClick()
        val view = started(update)!!
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertEquals(Uri.parse("https://example.org/app.apk"), view.data)

        // AI mode: the error dialog, whose button closes the app
        val ai = launchSchool("sch-ai")
        assertTrue(dialogMessage()!!.contains("versi LITE"))
        // Confirming the dialog finishes the splash and starts nothing.
        clickDialogButton(Dialog.BUTTON_POSITIVE)
        assertTrue(ai.isFinishing)
        assertNull(started(ai))
    }

    @Test
    fun gatesInOrderOnAKeptOfflineConfig() {
        val app = RuntimeEnvironment.getApplication()
        fun launchKept(config: AppConfig?): SplashActivity {
            // Offline mode is set on each launch, and a null config caches nothing, so the first
            // call finds no saved config.
            prefs().setOfflineMode(true)
            config?.let { prefs().cacheConfig(it) }
            return launchSplash(Intent(app, SplashActivity::class.java).putExtra("keep_offline", true))
        }
        // kept offline but nothing saved
        launchKept(null)
        assertEquals("Data QR Code hilang dari memori.", dialogMessage())
        // AI mode is refused before the version is looked at
        launchKept(AppConfig(logoUrl = "", aiMode = 1, minVersionCode = 99))
        assertTrue(dialogMessage()!!.startsWith("Akses Ditolak (Compatibility Error)."))
        // version 13 is this build's: Home; 14 asks for the update with the config's URL
        val same = launchKept(AppConfig(logoUrl = "", minVersionCode = 13))
        assertEquals(HomeActivity::class.java.name, started(same)!!.component?.className)
        val newer = launchKept(AppConfig(logoUrl = "", minVersionCode = 14, appUpdateUrl = "https://example.org/u"))
        assertEquals("https://example.org/u", started(newer)!!.getStringExtra("extra_update_url"))
        // an installed app of the config's blacklist: the blocked dialog, whose button closes the splash
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.example.cheatnotes" })
        // The leading space in the raw list still matches, so entries are trimmed before
        // comparing.
        val blocked = launchKept(AppConfig(logoUrl = "", blacklistedPackagesRaw = " com.example.cheatnotes"))
        assertTrue(dialogMessage()!!.contains("com.example.cheatnotes"))
        clickDialogButton(Dialog.BUTTON_POSITIVE)
        assertTrue(blocked.isFinishing)
        assertNull(started(blocked))
        // without keep_offline the saved config is not used: the school is asked for
        val fresh = launchSplash()
        assertEquals(SchoolSelectionActivity::class.java.name, started(fresh)!!.component?.className)
    }
}
