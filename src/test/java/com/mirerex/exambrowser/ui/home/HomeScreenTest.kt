/*
 * Shared fixtures for the Home tests. One part runs a stub config server seeded with extra school
 * variants. Others are Robolectric helpers that idle the main looper until a condition holds, read
 * and click the latest dialog, and start Splash or Home for a chosen school. The last saves an
 * exam summary the way the exam's view model does. A test picks a school by writing
 * "dynamic_school_id" to the session prefs before an activity is built, then waits on the config
 * the screen loads. Each test class starts the server in @BeforeClass and stops it in @AfterClass,
 * so the server is up before any activity reads its config.
 */
package com.mirerex.exambrowser.ui.home

import android.app.Activity
import android.app.Dialog
import android.app.NotificationManager
import android.content.Intent
import android.graphics.Color
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDelegate
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import app.exam.handlers.ExamViewModel
import com.google.gson.JsonParser
import com.mirerex.exambrowser.ExamBrowserApp
import com.mirerex.exambrowser.data.model.AppConfig
import com.mirerex.exambrowser.data.model.ViolationType
import com.mirerex.exambrowser.data.model.ViolationType.Severity
import com.mirerex.exambrowser.mcode.R
import com.mirerex.exambrowser.ui.exam.ExamActivity
import com.mirerex.exambrowser.ui.splash.SplashActivity
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
import org.robolectric.shadows.ShadowSettings
import java.io.File
import java.time.Duration
import java.time.LocalTime
import java.time.ZoneOffset
import java.util.TimeZone

// ---- shared by the Home tests (HomeScreenTest, HomeStartExamTest) ----

/** The stub server on a copy of its data plus variants of Harapan: "sch-home" (slides, info, rescue code,
 *  a blacklisted package), "sch-ai" (ai_mode 1), "sch-plain" (blank info text). */
internal fun startHomeServer() {
    // The stub's own data file is only read; the variants go into a temporary copy, so the data on
    // disk stays as it is.
    val root = JsonParser.parseString(File("stubs/server/schools.json").readText()).asJsonObject
    val schools = root.getAsJsonArray("schools")
    // Each variant deep-copies the second school, so its other fields stay those of that school
    // and the edits never touch the original entry; its code is its id in upper case, e.g.
    // "sch-ai" becomes "SCH-AI".
    fun variant(id: String, vararg props: Pair<String, Any>) = schools[1].deepCopy().asJsonObject.apply {
        addProperty("id", id); addProperty("code", id.uppercase())
        val cfg = getAsJsonObject("config")
        // Numbers are stored as JSON numbers (ai_mode 1) and every other value as a string, so
        // each config field keeps the JSON type the app reads it as.
        props.forEach { (k, v) -> if (v is Number) cfg.addProperty(k, v) else cfg.addProperty(k, v.toString()) }
    }
    schools.add(variant("sch-home", "info_text" to "Kerjakan dengan jujur.", "rescue_code" to "R3SCUE-HOME",
        "slider_url" to "http://127.0.0.1:9/s1.png, http://127.0.0.1:9/s2.png", "blacklisted_packages" to "com.example.cheatnotes"))
    schools.add(variant("sch-ai", "ai_mode" to 1))
    schools.add(variant("sch-plain", "info_text" to ""))
    // The copy is deleted when the JVM exits.
    val data = File.createTempFile("schools", ".json").apply { deleteOnExit(); writeText(root.toString()) }
    StubConfigServer.start(0, data)
    // The address is read from the server after it has started and is handed to the app through
    // this system property.
    System.setProperty("exambrowser.server.url", StubConfigServer.url())
}

/**
 * Getters rather than stored values, so each access reaches the application and session store of
 * the test that is running.
 */
internal val app get() = RuntimeEnvironment.getApplication() as ExamBrowserApp
internal val prefs get() = app.container.getSessionStore().prefs

/** Idles the main looper (advancing its clock) until [done] holds, at most 10 s. */
internal fun idleUntil(what: String, done: () -> Boolean) {
    // The limit is wall-clock time, apart from the looper clock that each round advances by 100
    // ms, so delayed posts on the main thread fire as the rounds go by.
    val end = System.currentTimeMillis() + 10_000
    while (true) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        // The condition is checked after each idle, so one that already holds still costs one 100
        // ms step.
        if (done()) return
        if (System.currentTimeMillis() > end) fail("timed out waiting for $what")
        // The short real sleep gives work running off the main thread time to finish between
        // rounds.
        Thread.sleep(20)
    }
}

/** The message of the dialog on screen, or null. */
internal fun dialogMessage(): String? = (ShadowDialog.getLatestDialog() as? Dialog)?.takeIf { it.isShowing }
    ?.findViewById<TextView>(android.R.id.message)?.text?.toString()

/**
 * Matches part of the message, so a test can wait for a dialog by a phrase from it.
 */
internal fun waitForDialog(text: String) = idleUntil("a dialog saying '$text'") { dialogMessage()?.contains(text) == true }

/**
 * Clicks [which], a Dialog.BUTTON_* constant, on the latest dialog, which must be an AlertDialog;
 * then idles the main looper once so that what the click posts runs before the test goes on.
 */
internal fun clickDialogButton(which: Int) {
    (ShadowDialog.getLatestDialog() as AlertDialog).getButton(which).performClick()
    shadowOf(Looper.getMainLooper()).idle()
}

/** Chooses [school] and starts the app as Android does: Splash, then the Home it opens. */
internal fun startAppAt(school: String): HomeActivity {
    // commit() writes synchronously, so the splash already sees the chosen school when it starts.
    prefs.edit().putString("dynamic_school_id", school).commit()
    val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
    var toHome: Intent? = null
    // nextStartedActivity takes the intent off the shadow's queue, so each started activity is
    // seen only once.
    idleUntil("the splash to open Home") { toHome = shadowOf(splash).nextStartedActivity; toHome != null }
    assertEquals(HomeActivity::class.java.name, toHome!!.component?.className)
    // Home is built from the splash's own intent, so the extras the splash put on it reach Home.
    return openHome(toHome!!)
}

/** Opens Home (for [school], when given) and waits until [shown] holds for the config on screen. */
internal fun openHome(
    intent: Intent? = null, school: String? = null,
    shown: (AppConfig) -> Boolean = { true },
): HomeActivity {
    // Without [school], Home keeps whichever school the prefs hold from an earlier step of the
    // same test.
    school?.let { prefs.edit().putString("dynamic_school_id", it).commit() }
    val home = Robolectric.buildActivity(HomeActivity::class.java, intent).setup().get()
    // Waits until a config has loaded and passes [shown]; the default accepts the first config
    // that loads.
    idleUntil("Home to show its config") { home.appConfig?.let(shown) == true }
    return home
}

/** The next activity [from] started, waiting for it. */
internal fun nextStarted(from: HomeActivity, what: String): Intent {
    var next: Intent? = null
    idleUntil(what) { next = shadowOf(from).nextStartedActivity; next != null }
    return next!!
}

/** Asserts [intent] opens the exam with a launch token ExamActivity accepts (made now, ≤ 120 s old). */
internal fun assertExamWithFreshToken(intent: Intent) {
    assertEquals(ExamActivity::class.java.name, intent.component?.className)
    // A missing token fails at once.
    val token = intent.getStringExtra("extra_launch_token") ?: throw AssertionError("no launch token")
    // The token must be exactly MC_SOVEREIGN_<digits>_SECURE, its digits read as the
    // elapsedRealtime in ms at which it was made; any other text fails with the token as the
    // message.
    val made = Regex("MC_SOVEREIGN_(\\d+)_SECURE").matchEntire(token)?.groupValues?.get(1)?.toLong() ?: throw AssertionError(token)
    // For example, a token made at 50 000 and checked at 80 000 is 30 000 ms old and passes; one
    // from the future, or older than 120 000 ms, fails.
    assertTrue(token, SystemClock.elapsedRealtime() - made in 0..120_000)
    // The default of true means a missing extra fails as well; the launch must set it to false.
    assertFalse(intent.getBooleanExtra("extra_camera_broken", true))
}

/** An exam session as ExamActivity ends it: its view model saves the summary (closeSession). */
internal fun endExamSession(score: Int, seconds: Long, vararg severities: Severity) {
    // With a ViewModelStore of its own, the view model runs without ExamActivity, and clearing the
    // store at the end disposes of it.
    val store = ViewModelStore()
    val vm = ViewModelProvider(store, ExamViewModel.Factory(app.container))[ExamViewModel::class.java]
    vm.sessionStats.score.value = score
    // startTime is moved back by [seconds], so the saved duration is about that long.
    vm.sessionStats.startTime = System.currentTimeMillis() - seconds * 1000
    // Every entry is a FocusLost violation; only its severity varies.
    severities.forEach { vm.sessionStats.violations.add(Pair(ViolationType.FocusLost, it)) }
    // The old summary is removed first, so the wait below ends only once closeSession has saved
    // the new one.
    prefs.edit().remove("last_session").commit()
    vm.closeSession()
    idleUntil("the session summary to be saved") { prefs.contains("last_session") }
    store.clear()
}

@RunWith(RobolectricTestRunner::class)
class HomeScreenTest {
    companion object {
        @BeforeClass @JvmStatic fun startServer() = startHomeServer()
        @AfterClass @JvmStatic fun stopServer() = StubConfigServer.stop()
    }

    /**
     * JUnit makes one instance per test, so this is the zone the current test found, and restore
     * puts that zone back.
     */
    private val zone: TimeZone = TimeZone.getDefault()

    /**
     * The time zone and the night mode are process-wide defaults; resetting them keeps one test's
     * changes out of the next.
     */
    @After fun restore() {
        TimeZone.setDefault(zone)
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
    }

    @Test
    fun homeShowsTheSchoolItsGuideThemeAndLastSession() {
        // sch-home carries the info text, two slides, rescue code and blacklisted package added in
        // startHomeServer; its other fields come from the school it copies.
        val home = startAppAt("sch-home")
        val b = home.binding
        assertEquals("Ujian SMP Harapan Bangsa", b.appNameText.text.toString())
        assertEquals("SMP Harapan Bangsa", b.devNameText.text.toString())
        assertEquals("Kerjakan dengan jujur.", b.infoText.text.toString())
        assertEquals("Ulangan Harian", b.examText.text.toString())
        assertEquals("Password Keluar : harapan123", b.exitPasswordText.text.toString())
        assertTrue(b.motivationText.text.isNotEmpty())
        assertEquals(Color.parseColor("#2e7d32"), b.headerCard.cardBackgroundColor.defaultColor)
        assertEquals(Color.parseColor("#2e7d32"), home.window.statusBarColor)
        // two slides, turning every 4 s
        assertEquals(2, b.viewPagerSlider.adapter!!.itemCount)
        assertEquals(0, b.viewPagerSlider.currentItem)
        // 4 100 ms is just past one 4 s turn, so the pager moves from slide 0 to slide 1 and no
        // further.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4100))
        assertEquals(1, b.viewPagerSlider.currentItem)

        // the guide opens and its card closes it
        b.btnGuide.performClick()
        val guide = ShadowDialog.getLatestDialog()
        assertTrue(guide.isShowing)
        guide.findViewById<View>(R.id.btnCloseGuide)!!.performClick()
        assertFalse(guide.isShowing)

        // after an exam the card shows that session's figures (device already allows overlay and DND)
        ShadowSettings.setCanDrawOverlays(true)
        shadowOf(home.getSystemService(NotificationManager::class.java)).setNotificationPolicyAccessGranted(true)
        assertEquals(View.GONE, b.sessionCard.visibility)
        b.btnStartExam.performClick()
        clickDialogButton(Dialog.BUTTON_POSITIVE)
        val exam = nextStarted(home, "the exam to start")
        // 12 × 60 + 30 = 750 s, shown as 12 whole minutes; WARN and BLOCK give one warning, one
        // block and two violations in all.
        endExamSession(70, 12 * 60 + 30, Severity.WARN, Severity.BLOCK)
        // Home learns that the exam ended only through this activity result; the card then reads
        // the summary saved by endExamSession.
        shadowOf(home).receiveResult(exam, Activity.RESULT_OK, Intent().putExtra("integrity_score", 70))
        idleUntil("the session card") { b.sessionCard.visibility == View.VISIBLE }
        assertEquals(listOf("70%", "12 menit", "2 pelanggaran", "1 peringatan", "1 blokir"),
            listOf(b.scoreText, b.durationText, b.violationText, b.warningText, b.blockText).map { it.text.toString() })

        // the theme toggles, and the next start applies it again
        b.btnTheme.performClick()
        // Starting from the system default, the first click stores night mode on.
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, prefs.getInt("theme_mode", -1))
        // Resetting the default and calling app.onCreate acts as a new start; MODE_NIGHT_YES can
        // only come back from theme_mode in the prefs.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
        app.onCreate()
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        // A second click turns night mode off and stores that as well.
        b.btnTheme.performClick()
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode())
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, prefs.getInt("theme_mode", -1))
    }

    @Test
    fun greetingFollowsTheHourAndBlankInfoShowsTheExamText() {
        val morning = "Pagi sang Juara! Tarik napas, fokus, dan percayalah pada persiapanmu."
        val noon = "Selamat Siang! Energi mungkin berkurang, tapi jangan biarkan fokusmu hilang."
        val afternoon = "Sore! Matahari boleh terbenam, tapi semangatmu jangan ikut padam."
        val night = "Selamat malam. Tidur yang cukup adalah strategi terbaik."
        // sch-plain has a blank info_text, so the info line falls back to the exam text.
        assertEquals("Ulangan Harian", openHome(school = "sch-plain").binding.infoText.text.toString())
        // Hours 10/11, 14/15 and 17/18 sit on either side of each change of greeting.
        for ((hour, greeting) in listOf(10 to morning, 11 to noon, 14 to noon, 15 to afternoon, 17 to afternoon, 18 to night)) {
            // the device's zone is set so that its clock shows [hour] now
            val utcHour = LocalTime.now(ZoneOffset.UTC).hour
            // The difference is brought into 0..23 and then into -12..11. For 10:00 while UTC
            // shows 22: (10 − 22) % 24 = −12, + 24 = 12, % 24 = 12, which is over 11, so UTC−12 is
            // used, and there 22:00 UTC reads 10:00.
            val offset = ((hour - utcHour) % 24 + 24) % 24
            TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(if (offset > 11) offset - 24 else offset)))
            // A new Home is opened each time, so the greeting is chosen again under the new zone.
            assertEquals("at $hour:00", greeting, openHome().binding.motivationText.text.toString())
        }
    }

    @Test
    fun sessionCardFiguresComeFromTheSavedSession() {
        // an unreadable summary shows no card
        prefs.edit().putString("last_session", "{not json").commit()
        val first = openHome(school = "sch-home")
        assertEquals(View.GONE, first.binding.sessionCard.visibility)

        // every entry counts as a violation; WARN and BLOCK are counted apart; whole minutes, rounded down
        endExamSession(55, 150, Severity.WARN, Severity.WARN, Severity.BLOCK, Severity.FATAL, Severity.NONE)
        // No school is given, so the sch-home choice made above stays.
        val home = openHome()
        val b = home.binding
        idleUntil("the session card") { b.sessionCard.visibility == View.VISIBLE }
        assertEquals(listOf("55%", "2 menit", "5 pelanggaran", "2 peringatan", "1 blokir"),
            listOf(b.scoreText, b.durationText, b.violationText, b.warningText, b.blockText).map { it.text.toString() })
        // The same score sets both the progress bar and the accent text.
        assertEquals(55, b.progressBar.progress)
        assertEquals("Integritas 55%", b.accentText.text.toString())
    }
}
