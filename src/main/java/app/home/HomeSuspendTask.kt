/*
 * Runs one of fourteen coroutine bodies for the home screen, the splash screen and the exam
 * controllers, all behind a single suspend function object that picks its body by `state`. The
 * constructors fill `arg0` and `arg1`. The coroutine-block constructors also set `takesScope`, so
 * `invoke` writes the launching scope into `arg0` before `run` reads it. `run` casts both
 * arguments to the types the chosen body needs and calls it. Some bodies collect a flow, some loop
 * with delays until their scope is cancelled, and the rest do one step and return.
 */
package app.home

import android.Manifest
import android.animation.ObjectAnimator
import android.app.ActivityManager
import android.content.pm.PackageManager
import android.media.ToneGenerator
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.speech.tts.TextToSpeech
import android.util.Log
import android.view.View

import androidx.core.content.ContextCompat

import app.exam.handlers.SetupTaskContinuation
import app.exam.handlers.SuspendTask
import app.exam.handlers.UiStateCollector

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.gson.Gson
import com.mirerex.exambrowser.core.utils.CryptoUtils
import com.mirerex.exambrowser.data.model.AppConfig
import com.mirerex.exambrowser.data.model.ConfigApiResponse
import com.mirerex.exambrowser.data.model.ViolationType
import com.mirerex.exambrowser.mcode.R
import com.mirerex.exambrowser.ui.home.HomeActivity
import com.mirerex.exambrowser.ui.splash.SplashActivity

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale

import app.sytarel.ExamAlertController
import app.sytarel.ExamUiController
import app.sytarel.KeyboardWhitelistGuard
import app.sytarel.NetworkStateCallback
import app.sytarel.SytarelManager
import app.sytarel.ExamWindowController
import app.sytarel.TtsInitListener
import app.sytarel.TtsShutdownHandler

import app.settings.ConfigPreferences

import kotlin.coroutines.Continuation
import kotlin.jvm.internal.Ref

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.isActive
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

/**
 * Suspend bodies of the home, splash and sytarel coroutines. [state] picks the body,
 * [arg0] and [arg1] carry the values it works on.
 */
internal class HomeSuspendTask(
    private val state: Int,
    private var arg0: Any?,
    private var arg1: Any?
) : suspend (CoroutineScope) -> Unit {
    /** Set by the coroutine-block constructors: the launching scope becomes [arg0] on each run. */
    private var takesScope = false

    /** Coroutine-block shape `(target, completion, state)`: [target] is arg1, the scope arg0. */
    constructor(target: Any?, completion: Continuation<*>?, state: Int) : this(state, null, target) { takesScope = true }

    /**
     * Passes a null completion to the coroutine-block constructor, so `takesScope` is set here
     * too.
     */
    constructor(target: Any?, state: Int) : this(target, null, state)

    /** State 2 as ConfirmDialogListener builds it: `(activity, config, completion, 2)`. */
    constructor(activity: Any?, config: Any?, completion: Continuation<*>?, state: Int) : this(state, activity, config)

    /** State 1 as BarcodeResultHandler builds it: `(token, activity, completion)`. */
    constructor(token: String, activity: HomeActivity, completion: Continuation<*>?) : this(1, activity, token)

    /**
     * The scope is stored before `run` is called, so bodies that read `arg0` as a scope get the
     * scope of the current invocation.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        if (takesScope) arg0 = scope
        run()
    }

    /**
     * Returns the body's result: an `ImageResult` for state 8 and `Unit` for the others. Any state
     * outside 0 to 13, negatives included, falls through to `bringTaskToFront`. A cast throws
     * `ClassCastException` when the arguments do not match the state.
     */
    suspend fun run(): Any? {
        return when (state) {
            0 -> collectConfig(arg0 as HomeActivity, arg1 as ConfigPreferences)
            1 -> decryptAndSaveConfig(arg1 as String, arg0 as HomeActivity)
            2 -> checkConfigPermissionBeforeLaunch(arg0 as HomeActivity, arg1 as AppConfig)
            3 -> sliderLoop(arg0 as HomeActivity, arg1 as CoroutineScope)
            4 -> splashSteps(arg1 as SplashActivity, arg0 as CoroutineScope)
            5 -> collectIntoScope(arg0 as ProducerScope<Any?>, arg1 as Flow<Any?>)
            6 -> collectFlow(arg0 as FlowCollector<Any?>, arg1 as Flow<Any?>)
            7 -> emitValue(arg0, arg1 as FlowCollector<Any?>)
            8 -> executeRequest(arg0 as coil.ImageLoader, arg1 as coil.request.ImageRequest)
            9 -> initTtsAndVoiceCheck(arg1 as ExamAlertController)
            10 -> launchAlertLoops(arg0 as CoroutineScope, arg1 as ExamAlertController)
            11 -> launchAlertLoops(arg0 as CoroutineScope, arg1 as ExamUiController)
            12 -> launchKeyboardWhitelistLoop(arg0 as CoroutineScope, arg1 as KeyboardWhitelistGuard)
            13 -> launchNetworkWatchdog(arg0 as SytarelManager, arg1 as ConnectivityManager)
            else -> bringTaskToFront(arg1 as ExamWindowController)
        }
    }

    /**
     * Suspends for as long as `configFlow` keeps emitting, and hands each value to a
     * `HomeConfigCollector` built from the activity and the preferences.
     */
    private suspend fun collectConfig(activity: HomeActivity, prefs: ConfigPreferences) {
        activity.viewModel.configFlow.collect(HomeConfigCollector(activity, prefs))
    }

    /** Decrypts a scanned config, rejects it when expired and caches it for offline use. */
    private suspend fun decryptAndSaveConfig(encryptedToken: String, activity: HomeActivity) {
        try {
            // A failure in decryption or parsing, or a null `data`, throws into the outer catch
            // and takes the error path on the main thread.
            val jsonStr = CryptoUtils.decryptAndInflate(encryptedToken)
            val response = Gson().fromJson(jsonStr, ConfigApiResponse::class.java)
            val config = response.data ?: throw Exception("Struktur JSON kosong.")

            // Check Expiry
            val updatedAt = config.updatedAt
            // Counts the colons to choose the date pattern. A time with seconds has two colons and
            // gets the seconds pattern; any other count, including zero or three, gets the
            // minutes-only pattern.
            if (!updatedAt.isBlank()) {
                var i = 0
                var colonCount = 0
                while (i < updatedAt.length) {
                    val c = updatedAt[i]
                    if (c == ':') {
                        colonCount++
                    }
                    i++
                }
                val format = if (colonCount == 2) "yyyy-MM-dd'T'HH:mm:ss" else "yyyy-MM-dd'T'HH:mm"
                try {
                    // Parses with the default locale and compares against the device clock. A
                    // `ParseException` is caught below and dropped, so an unreadable date does not
                    // block the config.
                    val expDate = SimpleDateFormat(format, Locale.getDefault()).parse(updatedAt)
                    if (expDate != null && expDate.before(Date())) {
                        // The message shows the stored value with its `T` separator replaced by a
                        // space.
                        val expStr = updatedAt.replace("T", " ")
                        throw Exception("QR Code sudah kadaluarsa sejak $expStr.")
                    }
                } catch (e: Exception) {
                    // Only the expiry error is passed on; unparsable dates are ignored
                    val msg = e.message
                    // Only the expiry error is recognised, by a case-sensitive substring of its
                    // message, and rethrown so it reaches the outer catch.
                    if (msg != null && msg.contains("kadaluarsa", false)) {
                        throw e
                    }
                }
            }

            // Sukses! Simpan ke cache
            val prefs = activity.appContainer.getSessionStore()
            // Offline mode is set and the config cached only after decryption and the expiry check
            // have both passed.
            prefs.setOfflineMode(true)
            prefs.cacheConfig(config)

            // Success continues on the main thread through `SetupTaskContinuation` state 2 with
            // the activity.
            withContext(Dispatchers.Main) { SetupTaskContinuation(2, activity)() }
        } catch (e: Exception) {
            // Every failure, expiry included, is passed with its exception to `SuspendTask` state
            // 1 on the main thread.
            withContext(Dispatchers.Main, SuspendTask(activity, e, null, 1) as suspend CoroutineScope.() -> Unit)
        }
    }

    /** Runs the security check, then asks for the permissions the config needs or starts the exam. */
    private suspend fun checkConfigPermissionBeforeLaunch(activity: HomeActivity, config: AppConfig) {
        // A non-null result is the violation that blocks the start; the `false` flag is passed
        // through as it is.
        val violation = activity.appContainer.securityValidator.validateSecurity(activity.applicationContext, config.blacklistedPackages, false)

        val binding = activity.binding
        // The start button is re-enabled before either branch runs, so it is usable again whether
        // a dialog appears or the exam starts.
        binding.btnStartExam.isEnabled = true
        binding.btnStartExam.alpha = 1.0f

        if (violation != null) {
            val builder = MaterialAlertDialogBuilder(activity)
            builder.setIcon(R.drawable.ic_warning)
            builder.setTitle("Keamanan Terdeteksi")
            builder.setMessage("Tidak dapat memulai ujian:\n\n$violation\n\nHubungi pengawas atau perbaiki masalah terlebih dahulu.")
            builder.setCancelable(false)
            builder.setPositiveButton("OK", null)

            // Only a developer-options violation gets the extra settings button, handled by
            // `PermissionDialogClickListener` state 6.
            if (violation is ViolationType.DeveloperOptionsDetected) {
                builder.setNeutralButton("Buka Pengaturan", PermissionDialogClickListener(activity, 6))
            }
            builder.show()
        } else {
            val prefs = activity.appContainer.getSessionStore().prefs
            val missingPerms = ArrayList<String>()

            // When `aiMode` is above zero, the camera is checked unless `camera_broken` is set,
            // and the microphone is checked unless `mic_bypassed` is set.
            if (config.aiMode > 0) {
                if (!prefs.getBoolean("camera_broken", false)) {
                    if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        missingPerms.add(Manifest.permission.CAMERA)
                    }
                }
                if (!prefs.getBoolean("mic_bypassed", false)) {
                    if (ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                        missingPerms.add(Manifest.permission.RECORD_AUDIO)
                    }
                }
            }

            // A positive geofence radius needs both fine and coarse location, and each one is
            // added only if it is not yet granted.
            if (config.geofenceRadius > 0) {
                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    missingPerms.add(Manifest.permission.ACCESS_FINE_LOCATION)
                }
                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    missingPerms.add(Manifest.permission.ACCESS_COARSE_LOCATION)
                }
            }

            // With nothing missing the exam starts at once. Otherwise every missing permission is
            // requested in one launch, and the launcher's callback decides what follows.
            if (missingPerms.isEmpty()) {
                activity.launchExam()
            } else {
                val permArray = missingPerms.toTypedArray()
                activity.micPermissionLauncher.launch(permArray)
            }
        }
    }

    /** Moves the home slider to the next page every four seconds. */
    private suspend fun sliderLoop(activity: HomeActivity, scope: CoroutineScope) {
        // The loop ends when the scope is cancelled; `delay` also throws `CancellationException`
        // at that point.
        while (scope.isActive) {
            delay(4000)
            val adapter = activity.sliderAdapter
            // With zero or one page the slider stays put. The index wraps around: with 3 items and
            // page 2 current, (2 + 1) % 3 = 0 goes back to the first page.
            if (adapter.itemCount > 1) {
                val nextItem = (activity.binding.viewPagerSlider.currentItem + 1) % activity.sliderAdapter.itemCount
                activity.binding.viewPagerSlider.setCurrentItem(nextItem)
            }
        }
    }

    private suspend fun splashSteps(activity: SplashActivity, scope: CoroutineScope) {
        // Collects the splash config flow into a `UiStateCollector` that also holds the scope.
        activity.viewModel.configFlow.collect(UiStateCollector(activity, scope))
    }

    private suspend fun collectIntoScope(scope: ProducerScope<Any?>, flow: Flow<Any?>) {
        // Forwards each upstream value into the producer's channel; `send` suspends while the
        // channel cannot take more.
        flow.collect { scope.send(it) }
    }

    private suspend fun collectFlow(collector: FlowCollector<Any?>, operator: Flow<Any?>) {
        // Suspends until the upstream flow completes.
        operator.collect(collector)
    }

    private suspend fun emitValue(value: Any?, collector: FlowCollector<Any?>) {
        // Suspends until the downstream collector has handled the value.
        collector.emit(value)
    }

    private suspend fun executeRequest(loader: coil.ImageLoader, request: coil.request.ImageRequest): coil.request.ImageResult {
        // Suspends until the image request completes and returns its result.
        return loader.execute(request)
    }

    private suspend fun initTtsAndVoiceCheck(controller: ExamAlertController) {
        // Suspends until the engine reports back through its init listener
        controller.tts = suspendCancellableCoroutine { cont ->
            val ttsRef = Ref.ObjectRef<TextToSpeech>()
            // The `Ref` holder lets the init listener and the cancel handler reach the engine
            // created inside this block; the listener is what resumes `cont`.
            ttsRef.element = TextToSpeech(controller.context, TtsInitListener(ttsRef, cont, controller))
            // If the coroutine is cancelled before init finishes, `TtsShutdownHandler` gets the
            // same engine reference.
            cont.invokeOnCancellation(TtsShutdownHandler(ttsRef))
        }
        // The ready flag is set only after the continuation has resumed with an engine.
        controller.ttsReady = true

        val config = controller.configProvider() as AppConfig
        // The exam text is spoken only when TTS is enabled and the text is not blank; the second
        // argument is passed as `false`.
        if (config.enableTts && !config.examText.isBlank()) {
            controller.speak(config.examText, false)
        }
    }

    /** Plays the alert tone every 1.2 seconds while the scope is active. */
    private suspend fun launchAlertLoops(scope: CoroutineScope, controller: ExamAlertController) {
        while (scope.isActive) {
            // `runCatching` keeps a tone failure from ending the loop, and a null `freezeTone`
            // skips the tone. Each 800 ms tone is followed by about 400 ms of silence before the
            // next.
            runCatching {
                controller.freezeTone?.startTone(ToneGenerator.TONE_CDMA_ALERT_CALL_GUARD, 800)
            }
            delay(1200)
        }
    }

    /** Overload of [launchAlertLoops] that pulses a view's alpha every 1.2 seconds. */
    private suspend fun launchAlertLoops(scope: CoroutineScope, controller: ExamUiController) {
        while (scope.isActive) {
            // A new animator is built on every cycle. Its 1.0 → 0.5 → 1.0 pulse lasts 1200 ms, the
            // same as the delay, so the pulses run back to back.
            val animator = ObjectAnimator.ofFloat(controller.binding.pulseIndicator, View.ALPHA, 1.0f, 0.5f, 1.0f).apply {
                this.duration = 1200
            }
            animator.start()
            delay(1200)
        }
    }

    private suspend fun launchKeyboardWhitelistLoop(scope: CoroutineScope, guard: KeyboardWhitelistGuard) {
        while (scope.isActive) {
            // The config is read again on every tick, so turning the whitelist on or off takes
            // effect within about a second.
            delay(1000)
            val config = guard.configProvider() as AppConfig
            if (config.enforceKeyboardWhitelist) {
                guard.checkKeyboard()
            }
        }
    }

    private suspend fun launchNetworkWatchdog(manager: SytarelManager, connectivityManager: ConnectivityManager) {
        // Waits five seconds before registering. The callback then hears only about networks that
        // have internet access and are validated.
        delay(5000)
        val request = NetworkRequest.Builder()
            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
            .build()
        val callback = NetworkStateCallback(manager)
        val result = runCatching {
            connectivityManager.registerNetworkCallback(request, callback)
            // `networkCallback` is stored only if registration did not throw.
            manager.networkCallback = callback
        }
        // A registration failure is logged with its message and not rethrown.
        result.exceptionOrNull()?.also { Log.e("SytarelManager", "Network watchdog failed: ${it.message}") }
    }

    private suspend fun bringTaskToFront(controller: ExamWindowController) {
        // Waits 100 ms before moving the task. A null `ActivityManager` skips the move, and any
        // exception from `moveTaskToFront` is swallowed by `runCatching`.
        delay(100)
        runCatching {
            val activityManager = ContextCompat.getSystemService(controller.activity, ActivityManager::class.java)
            activityManager?.moveTaskToFront(controller.activity.taskId, ActivityManager.MOVE_TASK_WITH_HOME)
        }
    }
}
