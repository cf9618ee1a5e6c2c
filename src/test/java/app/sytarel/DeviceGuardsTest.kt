/*
 * Robolectric tests that start a real ExamActivity against a local stub config server and drive
 * each device guard through shadows: network callbacks, audio outputs, the default input method, a
 * scripted microphone, extra displays, installed packages and location fixes. The top-level
 * helpers start the server with school variants once per class, open an exam and wait for its
 * session, advance the main looper's clock, and close every exam a test opened. Assertions read
 * the violation types recorded in the view model's session stats. Guards that poll on real threads
 * need wall-clock sleeps as well as looper time.
 */
package app.sytarel

import android.Manifest
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.location.Location
import android.location.LocationManager
import android.media.AudioDeviceInfo
import android.media.AudioManager
import android.media.MediaRecorder
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.os.SystemClock
import android.provider.Settings
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.mirerex.exambrowser.ExamBrowserApp
import com.mirerex.exambrowser.data.model.ExamState
import com.mirerex.exambrowser.data.model.ViolationType
import com.mirerex.exambrowser.data.model.ViolationType.*
import com.mirerex.exambrowser.ui.exam.ExamActivity
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.*
import org.robolectric.shadows.*
import java.io.File
import java.time.Duration

// ---- shared with ExamPageTest ----

internal val app get() = RuntimeEnvironment.getApplication() as ExamBrowserApp
/**
 * startExam makes this the default input method, so the keyboard guard stays quiet unless a test
 * changes it.
 */
internal const val GOOD_IME = "rkr.simplekeyboard.inputmethod/.LatinIME"

/** Two variants of SMAN 1 (local exam page, no freeze or violation limit, default penalties):
 *  "sch-guards" has its guards on, "sch-free" each one off. */
internal fun startGuardServer() {
    // Reads the stub schools file and appends variants built from its first school; the server is
    // given a temporary copy, so the stub file stays unchanged.
    val root = JsonParser.parseString(File("stubs/server/schools.json").readText()).asJsonObject
    val schools = root.getAsJsonArray("schools")
    // Each variant deep-copies the first school, so no two variants share its config object; props
    // come after the defaults and replace them, because addProperty overwrites.
    fun variant(id: String, vararg props: Pair<String, Any>) = schools[0].deepCopy().asJsonObject.apply {
        addProperty("id", id)
        val cfg = getAsJsonObject("config")
        cfg.add("penalty_matrix", JsonObject())
        (listOf("exam_url" to "http://127.0.0.1:9/cbt", "exam_url_cloud" to "", "strict_local" to false,
            "enable_freeze" to false, "max_violation_count" to 0) + props).forEach { (k, v) ->
            when (v) { is Number -> cfg.addProperty(k, v); is Boolean -> cfg.addProperty(k, v); else -> cfg.addProperty(k, "$v") }
        }
    }
    schools.add(variant("sch-guards"))
    schools.add(variant("sch-wired", "allow_wired_headset" to true))
    schools.add(variant("sch-free", "enable_network_check" to false, "block_audio" to false, "allow_wired_headset" to true,
        "allow_bluetooth_audio" to true, "enforce_keyboard_whitelist" to false, "enable_noise" to false,
        "geofence_radius" to 0, "blacklisted_packages" to "", "enable_clipboard" to true))
    val data = File.createTempFile("schools", ".json").apply { deleteOnExit(); writeText(root.toString()) }
    // The server's address is read back after start and published through the
    // exambrowser.server.url system property.
    StubConfigServer.start(0, data)
    System.setProperty("exambrowser.server.url", StubConfigServer.url())
}

/** Idles the main looper (its clock moves on) until [done] holds. */
internal fun idleUntil(what: String, seconds: Int = 10, done: () -> Boolean) {
    // The deadline counts wall-clock seconds, not looper time.
    val end = System.currentTimeMillis() + seconds * 1000L
    while (!done()) {
        if (System.currentTimeMillis() > end) fail("timed out waiting for $what")
        // Each round moves the looper 100 ms, then sleeps 20 ms of real time so background threads
        // can progress; the condition is checked before each round, so one that already holds
        // returns at once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        Thread.sleep(20)
    }
}

/** Lets [ms] of the main looper's time pass. */
internal fun idle(ms: Long) {
    var left = ms
    // Advances in steps of at most one second: idle(2_500) idles 1,000, 1,000 and 500 ms, sleeping
    // 5 ms of real time after each step.
    while (left > 0) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(minOf(left, 1000))); left -= 1000; Thread.sleep(5) }
}

/** Opens the exam for [school] as Home does (fresh token), with an allowed keyboard; waits for the session. */
internal fun startExam(school: String): ExamActivity {
    // The school is picked through the session store's dynamic_school_id; commit stores it before
    // the activity is built.
    app.container.getSessionStore().prefs.edit().putString("dynamic_school_id", school).commit()
    Settings.Secure.putString(app.contentResolver, Settings.Secure.DEFAULT_INPUT_METHOD, GOOD_IME)
    val intent = Intent(app, ExamActivity::class.java)
        .putExtra("extra_launch_token", "MC_SOVEREIGN_" + SystemClock.elapsedRealtime() + "_SECURE")
    // The controller is registered before setup, so closeExams also covers an exam that never
    // reports examStarted.
    val exam = Robolectric.buildActivity(ExamActivity::class.java, intent).also { running += it }.setup().get()
    idleUntil("the exam to start") { exam.examStarted }
    return exam
}

/**
 * Controllers of the exams opened since the last closeExams.
 */
private val running = mutableListOf<ActivityController<ExamActivity>>()

/** Ends the exams a test opened, and their guards' loops. */
internal fun closeExams() {
    // Each close runs inside runCatching, so one that throws does not stop the others from
    // closing.
    running.forEach { runCatching { it.pause().stop().destroy() } }
    running.clear()
}

/**
 * Keeps only the violation types, in recording order, dropping the other half of each stats pair.
 */
internal val ExamActivity.violations get() = viewModel.sessionStats.violations.map { it.first }
internal val none = emptyList<ViolationType>()

/** The microphone: getMaxAmplitude gives [readings] in turn, then [steady]. */
@Implements(MediaRecorder::class)
class Microphone : ShadowMediaRecorder() {
    companion object {
        /**
         * The readings queue is concurrent and steady is volatile because the microphone sampler
         * reads them off the test thread.
         */
        val readings = java.util.concurrent.ConcurrentLinkedQueue<Int>()
        @Volatile var steady = 0
    }
    // poll returns null once the queue is empty, so steady answers every later reading.
    @Implementation fun getMaxAmplitude(): Int = readings.poll() ?: steady
}

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [Microphone::class])
class DeviceGuardsTest {
    companion object {
        @BeforeClass @JvmStatic fun server() = startGuardServer()
        @AfterClass @JvmStatic fun stop() = StubConfigServer.stop()
        /**
         * 32767 is the largest 16-bit amplitude.
         */
        const val LOUD = 32767  // 90 dB
    }

    /**
     * The shadow's state lives in a companion object and would otherwise carry over into the next
     * test.
     */
    @Before fun quiet() { Microphone.readings.clear(); Microphone.steady = 0 }
    @After fun close() = closeExams()

    private fun output(type: Int) = AudioDeviceInfoBuilder.newBuilder().setType(type).build()
    private fun audio(exam: ExamActivity) = shadowOf(exam.getSystemService(AudioManager::class.java))
    /**
     * Places a GPS fix metresNorth north of the point, or south when negative, at 110,574 m per
     * degree of latitude: -200 gives a latitude about 0.00181 lower.
     */
    private fun fix(metresNorth: Double) = Location(LocationManager.GPS_PROVIDER).apply {
        latitude = -6.175392 + metresNorth / 110_574.0; longitude = 106.827153; accuracy = 5f
        time = System.currentTimeMillis(); elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
    }
    private fun grant(vararg permissions: String) = shadowOf(app).grantPermissions(*permissions)
    private fun install(pkg: String) = shadowOf(app.packageManager).installPackage(
        PackageInfo().apply { packageName = pkg; applicationInfo = ApplicationInfo().apply { packageName = pkg } })

    /** The network goes: every registered callback hears onLost, as from the platform. */
    private fun loseNetwork(exam: ExamActivity) {
        val cm = shadowOf(exam.getSystemService(ConnectivityManager::class.java))
        // Waits until the watchdog has registered, since a loss reported earlier would reach no
        // NetworkStateCallback; toList lets the loop run on a snapshot of the callbacks.
        idleUntil("the network watchdog") { cm.networkCallbacks.any { it is NetworkStateCallback } }
        cm.networkCallbacks.toList().forEach { it.onLost(ShadowNetwork.newInstance(100)) }
    }

    private fun ExamActivity.count(type: ViolationType) = violations.count { it == type }

    @Test
    fun networkLostPastTheToleranceIsRecorded() {
        val exam = startExam("sch-guards")  // offline_tolerance_minutes 1
        loseNetwork(exam)
        // With the tolerance at one minute, 59 s of loss records nothing and 61 s records exactly
        // one NetworkLost.
        idle(59_000)
        assertEquals(0, exam.count(NetworkLost))
        idle(2_000)
        assertEquals(1, exam.count(NetworkLost))
        // The recorded violation also brings the score to 95.
        assertEquals(95, exam.viewModel.sessionStats.score.value)
    }

    @Test
    fun headsetsAreRecordedWhereForbidden() {
        val exam = startExam("sch-guards")
        val wired = output(AudioDeviceInfo.TYPE_WIRED_HEADSET)
        // The true argument tells the shadow to notify registered audio device callbacks.
        audio(exam).addOutputDevice(wired, true)
        idleUntil("the wired headset") { WiredHeadphoneForbidden in exam.violations }
        audio(exam).removeOutputDevice(wired, true)
        audio(exam).addOutputDevice(output(AudioDeviceInfo.TYPE_BLUETOOTH_A2DP), true)
        idleUntil("the Bluetooth headset") { BluetoothAudioDetected in exam.violations }
        // Clearing the outputs before closing means the second exam starts with none attached.
        audio(exam).setOutputDevices(emptyList())
        closeExams()
        val allowed = startExam("sch-wired")  // block_audio with allow_wired_headset
        audio(allowed).addOutputDevice(wired, true)
        repeat(80) { idle(50); Thread.sleep(100) }  // past a device poll: its seconds are real, its checks on the looper
        assertEquals(none, allowed.violations)
        audio(allowed).addOutputDevice(output(AudioDeviceInfo.TYPE_BLUETOOTH_A2DP), true)
        // Under allow_wired_headset the Bluetooth output is expected to show up as
        // HeadphonesConnected from the device poll, which runs on real seconds; hence the longer
        // wait.
        idleUntil("the poll's Bluetooth headset", 15) { HeadphonesConnected in allowed.violations }
    }

    @Test
    fun keyboardOutsideTheListIsRecorded() {
        val exam = startExam("sch-guards")
        Settings.Secure.putString(exam.contentResolver, Settings.Secure.DEFAULT_INPUT_METHOD, "com.example.cheatkeys/.Ime")
        idleUntil("the keyboard") { exam.violations.firstOrNull() == UnauthorizedKeyboardDetected("com.example.cheatkeys/.Ime") }
    }

    @Test
    fun threeLoudReadingsInARowAreRecorded() {
        grant(Manifest.permission.RECORD_AUDIO)
        // 90, 90, 80 dB (= the threshold: not above it), then 90, 90, 90; quiet after
        Microphone.readings.addAll(listOf(LOUD, LOUD, 10_000, LOUD, LOUD, LOUD))
        val exam = startExam("sch-guards")
        idleUntil("the noise violation", 15) { exam.violations.isNotEmpty() }
        // Exactly one violation is recorded, and it carries the decibel figure of the loud
        // readings.
        assertEquals(listOf(NoiseExceeded(90)), exam.violations)
        assertTrue(Microphone.readings.isEmpty())  // not before the sixth reading
    }

    @Test
    fun secondDisplayIsRecorded() {
        // The display is added before the exam opens, so the guard must find a display that is
        // already present, not only one added later.
        ShadowDisplayManager.addDisplay("w640dp-h480dp")
        val exam = startExam("sch-guards")
        idleUntil("the display") { exam.violations.any { it is ExternalDisplayConnected } }
    }

    @Test
    fun blacklistedAppInstalledEndsTheExam() {
        install("com.example.screenmirror")  // the school's list
        val exam = startExam("sch-guards")
        idleUntil("the app") { BlacklistedAppDetected("com.example.screenmirror") in exam.violations }
        // Besides being recorded, this violation moves the exam into the SecurityViolation state.
        assertTrue(exam.viewModel.stateFlow.value is ExamState.SecurityViolation)
    }

    @Test
    fun locationFixFartherThanTheRadiusIsRecorded() {
        grant(Manifest.permission.ACCESS_FINE_LOCATION)
        val exam = startExam("sch-guards")  // radius 150 m
        val lm = shadowOf(app.getSystemService(LocationManager::class.java))
        // Fixes at 0, 100 and 140 m from the point stay inside the 150 m radius, and 10 s of
        // looper time passes after each.
        listOf(0.0, 100.0, -140.0).forEach { lm.simulateLocation(fix(it)); idle(10_000) }  // one fix per 10 s update
        assertEquals(none, exam.violations)
        // A fix 200 m south lies outside the radius, and that single fix is enough to record
        // LocationOutBounds.
        lm.simulateLocation(fix(-200.0))
        idle(500)
        assertEquals(listOf(LocationOutBounds), exam.violations)
    }

    @Test
    fun withTheSettingsOffNoGuardRecords() {
        grant(Manifest.permission.RECORD_AUDIO, Manifest.permission.ACCESS_FINE_LOCATION)
        Microphone.steady = LOUD
        install("com.example.cheatnotes")  // on SMAN 1's list, not on this school's
        // Every trigger the other tests use is fired here against sch-free, whose variant turns
        // each guard off.
        val exam = startExam("sch-free")
        audio(exam).addOutputDevice(output(AudioDeviceInfo.TYPE_WIRED_HEADSET), true)
        audio(exam).addOutputDevice(output(AudioDeviceInfo.TYPE_BLUETOOTH_A2DP), true)
        Settings.Secure.putString(exam.contentResolver, Settings.Secure.DEFAULT_INPUT_METHOD, "com.example.cheatkeys/.Ime")
        shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(fix(1_000.0))
        loseNetwork(exam)
        // 70 s of looper time goes past the one-minute network tolerance.
        idle(70_000)
        Thread.sleep(6_000)  // the sampler's and device poll's seconds are real
        idle(1_000)
        assertEquals(none, exam.violations)
    }

    // ---- the rules ----

    @Test
    fun toleranceCountsFromTheLossOfTheValidatedNetwork() {
        val exam = startExam("sch-guards")
        val cm = shadowOf(exam.getSystemService(ConnectivityManager::class.java))
        idleUntil("the network watchdog") { cm.networkCallbacks.any { it is NetworkStateCallback } }
        val net = ShadowNetwork.newInstance(100)
        val online = NetworkCapabilities.Builder().addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED).build()
        // noInternet keeps NET_CAPABILITY_INTERNET but lacks VALIDATED, and that alone counts as a
        // loss; regaining VALIDATED cancels the pending count, so the following 60 s record
        // nothing.
        val noInternet = NetworkCapabilities.Builder().addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET).build()
        fun tell(caps: NetworkCapabilities) = cm.networkCallbacks.toList().forEach { it.onCapabilitiesChanged(net, caps) }
        tell(noInternet); idle(40_000); tell(online)   // back within the minute: nothing
        idle(60_000)
        assertEquals(0, exam.count(NetworkLost))
        tell(noInternet); tell(noInternet); idle(61_000)  // one loss, told twice
        // Reporting the same loss twice does not double it: 61 s after the two reports exactly one
        // NetworkLost is recorded.
        assertEquals(1, exam.count(NetworkLost))
    }

    @Test
    fun audioRulesReportOneViolationByPriority() {
        val exam = startExam("sch-guards")
        val am = audio(exam)
        val base = exam.viewModel.currentConfig()
        // Each check replaces the outputs and the Active state's config, clears the recorded
        // violations, then broadcasts a headset plug so that the audio rules run once on that
        // setup; HeadphonesConnected is filtered out as the poll's separate report.
        fun check(vararg types: Int, allowWired: Boolean = false, requireWired: Boolean = false, allowBt: Boolean = false): Any {
            am.setOutputDevices(types.map { output(it) })
            exam.viewModel.sessionState.value = ExamState.Active(base.copy(
                allowWiredHeadset = allowWired, requireWiredHeadset = requireWired, allowBluetoothAudio = allowBt))
            exam.viewModel.sessionStats.violations.clear()
            exam.sendBroadcast(Intent(AudioManager.ACTION_HEADSET_PLUG))
            idle(200)
            return exam.violations.filter { it != HeadphonesConnected }
        }
        val bt = AudioDeviceInfo.TYPE_BLUETOOTH_A2DP
        val wired = AudioDeviceInfo.TYPE_WIRED_HEADPHONES
        // Bluetooth outranks wired: with both present only BluetoothAudioDetected is reported, and
        // a BLE headset counts as Bluetooth.
        assertEquals(listOf(BluetoothAudioDetected), check(bt, wired))
        assertEquals(listOf(BluetoothAudioDetected), check(AudioDeviceInfo.TYPE_BLE_HEADSET))
        // Allowing Bluetooth exposes the wired rule, and a USB headset counts as wired.
        assertEquals(listOf(WiredHeadphoneForbidden), check(bt, wired, allowBt = true))
        assertEquals(listOf(WiredHeadphoneForbidden), check(AudioDeviceInfo.TYPE_USB_HEADSET))
        // requireWiredHeadset with no outputs reports WiredHeadphoneMissing; a wired output
        // satisfies it, and allowWiredHeadset permits one.
        assertEquals(listOf(WiredHeadphoneMissing), check(requireWired = true))
        assertEquals(none, check(wired, requireWired = true))
        assertEquals(none, check(wired, allowWired = true))
    }

    @Test
    fun keyboardWhitelistMatchesThePackageInTheImeIdIgnoringCase() {
        val exam = startExam("sch-guards")
        val base = exam.viewModel.currentConfig()
        // Each check sets the allowed list and the IME, clears the violations and simulates a
        // focus gain; distinct collapses repeated reports of the same keyboard.
        fun check(ime: String?, allowed: String = "com.example.ime, rkr.simplekeyboard.inputmethod"): Any {
            exam.viewModel.sessionState.value = ExamState.Active(base.copy(allowedKeyboardPackagesRaw = allowed))
            Settings.Secure.putString(exam.contentResolver, Settings.Secure.DEFAULT_INPUT_METHOD, ime)
            exam.viewModel.sessionStats.violations.clear()
            exam.onWindowFocusChanged(true)  // the guard checks on focus gain
            idle(100)
            return exam.violations.distinct()
        }
        assertEquals(none, check(GOOD_IME))
        // Only the package part before "/" is compared, and case is ignored.
        assertEquals(none, check("RKR.SimpleKeyboard.InputMethod/.LatinIME"))
        assertEquals(listOf(UnauthorizedKeyboardDetected("com.example.cheatkeys/.Ime")), check("com.example.cheatkeys/.Ime"))
        // A missing default IME is reported as "Unknown Keyboard", and a list holding only blanks
        // and commas enforces nothing.
        assertEquals(listOf(UnauthorizedKeyboardDetected("Unknown Keyboard")), check(null))
        assertEquals(none, check("com.example.cheatkeys/.Ime", allowed = " , "))
    }
}
