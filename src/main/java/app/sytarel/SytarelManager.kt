package app.sytarel

import android.Manifest
import android.content.pm.PackageManager
import android.hardware.display.DisplayManager
import android.media.AudioManager
import android.media.MediaRecorder
import android.net.ConnectivityManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.di.ContainerFactory
import app.exam.handlers.AiModeResolver
import app.exam.handlers.ExamActivityAction
import app.exam.handlers.ViolationOrNoiseSink
import app.exam.handlers.ViolationReportFunction
import app.home.HomeSuspendTask
import com.mirerex.exambrowser.data.model.ViolationType
import com.mirerex.exambrowser.ui.exam.ExamActivity
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

internal class SytarelManager(
    @JvmField val activity: ExamActivity,
    hostActivity: ExamActivity,
    private val hostView: FrameLayout,
    internal val configProvider: AiModeResolver,
    @JvmField val violationListener: ViolationReportFunction,
    private val noiseLevelSink: ViolationOrNoiseSink,
    @JvmField val pausedCheck: ExamActivityAction,
) : DefaultLifecycleObserver {

    private var scope: CoroutineScope? = null

    var blacklistFlow = NoOpSuspendAction(1, null) as suspend () -> Iterable<ViolationType.BlacklistedAppDetected>
    var networkCallback: NetworkStateCallback? = null

    private var violationSink: ExamActivityAction? = null

    internal var recorder: MediaRecorder? = null
    private val outputFile: File by lazy { ContainerFactory<File>(type=4, monitor=this).invoke() }
    private var noiseJob: Job? = null
    private val connectivityManager: ConnectivityManager? =
        ContextCompat.getSystemService(activity, ConnectivityManager::class.java)
    internal val displayManager: DisplayManager? =
        ContextCompat.getSystemService(activity, DisplayManager::class.java)
    internal val audioManager: AudioManager? =
        ContextCompat.getSystemService(activity, AudioManager::class.java)
    @JvmField var networkReady = true
    @JvmField var splitScreenActive = false
    private var overlayFlagged = false
    private var noiseFlagged = false
    // Loud samples in a row (NoiseMonitor.kt) and the devices seen at the last poll.
    internal var noiseStrikes = 0
    internal var externalDisplayConnected = false
    internal var headphonesConnected = false
    // Told when the camera view is hidden: this build has no camera proctoring.
    var onCameraUnavailable: () -> Unit = {}

    override fun onResume(owner: LifecycleOwner) {
        // A fresh scope is made on every resume because onPause cancels and drops the previous
        // one. SupervisorJob keeps one failed child from cancelling the others.
        scope = CoroutineScope(Dispatchers.Main + SupervisorJob())
        // Set host view to not visible
        hostView.visibility = View.GONE
        (hostView.parent as? View)?.visibility = View.GONE
        onCameraUnavailable()
        
        val cfg = configProvider()
        
        if (cfg.enableNoise) {
            // This clears any recorder still running, so a repeated resume never leaves two open.
            stopNoiseRecording()
            if (ContextCompat.checkSelfPermission(
                    activity,
                    Manifest.permission.RECORD_AUDIO,
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                // If any setup step throws, the error is logged, the recorder is released and left
                // null, and the sampler job below is still launched.
                runCatching {
                    // From API 31 the recorder is built with the context, and older releases use
                    // the no-argument constructor.
                    (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        MediaRecorder(activity)
                    } else {
                        MediaRecorder()
                    }).also { recorder = it }.apply {
                        // MediaRecorder requires this order: source, format, encoder, output file,
                        // then prepare and start. Any other order throws IllegalStateException.
                        setAudioSource(MediaRecorder.AudioSource.MIC)
                        setOutputFormat(MediaRecorder.OutputFormat.AMR_NB)
                        setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB)
                        setOutputFile(outputFile.absolutePath)
                        prepare()
                        start()
                    }
                }.onFailure { error ->
                    Log.e("SytarelManager", "Noise recorder init failed: ${error.message}")
                    stopNoiseRecording()
                }
                noiseJob = scope?.launch(Dispatchers.IO) {
                    monitorNoise()
                }
            } else {
                Log.w("SytarelManager", "RECORD_AUDIO not granted — noise sampler skipped")
            }
        }

        connectivityManager?.let { manager ->
            unregisterNetworkCallback()
            scope?.launch {
                registerNetworkCallback(manager)
            }
        }
        
        scope?.launch(Dispatchers.IO) {
            monitorDevices()
        }
        scope?.launch {
            reportBlacklistedApps()
        }
    }

    override fun onPause(owner: LifecycleOwner) {
        stopNoiseRecording()
        unregisterNetworkCallback()
        lostHandler.removeCallbacks(lostCheck)
        // The flags are reset so that each resumed session detects violations afresh.
        noiseFlagged = false
        overlayFlagged = false
        splitScreenActive = false
        scope?.cancel()
        scope = null
    }

    override fun onDestroy(owner: LifecycleOwner) {
        scope?.cancel()
        outputFile.delete()
    }

    private fun stopNoiseRecording() {
        noiseJob?.cancel()
        noiseJob = null
        // stop() can throw, for example when nothing was recorded. The failure is swallowed and
        // recorder is released and cleared either way.
        runCatching { recorder?.stop() }
        runCatching { recorder?.release() }
        recorder = null
    }

    private fun unregisterNetworkCallback() {
        // This is a no-op when no callback is registered.
        val callback = networkCallback ?: return
        runCatching { connectivityManager?.unregisterNetworkCallback(callback) }
        networkCallback = null
    }

    // Reports every blacklisted app returned by blacklistFlow.
    private suspend fun reportBlacklistedApps() {
        // Each app is reported on its own, in iteration order, and an empty result reports
        // nothing.
        for (detected in blacklistFlow()) {
            violationListener(detected)
        }
    }

    // Registers NetworkStateCallback after a short wait (HomeSuspendTask state 13).
    private suspend fun registerNetworkCallback(manager: ConnectivityManager) {
        HomeSuspendTask(13, this, manager).run()
    }

    // The pieces NoiseMonitor.kt's loops use.
    internal fun onViolation(type: ViolationType) {
        violationListener(type)
    }

    // True while the exam is paused or frozen: nothing is reported then.
    internal fun isPaused(): Boolean = pausedCheck() as Boolean

    internal fun onNoiseLevel(db: Int) {
        noiseLevelSink(db)
    }

    internal fun runMainThreadChecks() {
        SplitScreenCheck(this, null).invoke(null, null)
    }

    // offline_tolerance_minutes: NetworkStateCallback calls networkLost() when the validated network goes
    // and networkBack() when it returns. The loss is reported only with enable_network_check, and only when the
    // network is still gone that many minutes later (0 = at once) and the exam is then neither paused nor frozen.
    private val lostHandler = Handler(Looper.getMainLooper())
    private val lostCheck = Runnable { if (!networkReady && !isPaused()) violationListener(ViolationType.NetworkLost) }

    fun networkLost() {
        val cfg = configProvider()
        lostHandler.removeCallbacks(lostCheck)
        if (cfg.enableNetworkCheck) lostHandler.postDelayed(lostCheck, cfg.offlineToleranceMinutes.coerceAtLeast(0) * 60_000L)
    }

    fun networkBack() = lostHandler.removeCallbacks(lostCheck)

    companion object {
        // SytarelContinuation's entry point: the blacklist report.
        @JvmStatic
        suspend fun collectBlacklist(manager: SytarelManager) = manager.reportBlacklistedApps()
    }

}
