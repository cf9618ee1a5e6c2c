/*
 * Runs a locked-down exam session in one activity. onCreate rejects any launch whose timestamp
 * token is missing or older than two minutes. It then waits until both the token check and the
 * view model's first ready state have happened before startExamSession builds the monitoring
 * controllers and registers them as lifecycle observers. While examStarted is true, the activity
 * callbacks for keys, touches, focus, multi-window, the Home hint and going to the background
 * report violations through the view model or the controllers. onResume and onPause add and remove
 * a status-bar touch blocker and lock-task mode, and onStop shows a full-screen warning overlay
 * whenever the activity leaves the screen without finishing.
 */
package com.mirerex.exambrowser.ui.exam

import android.app.Activity
import android.app.NotificationManager
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.PixelFormat
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.provider.Settings
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.WindowInsets
import android.view.WindowManager

import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope

import app.exam.handlers.ExamNetworkCallback
import app.exam.handlers.ExamViewModel
import app.exam.handlers.AiModeResolver
import app.exam.handlers.AssistiveTouchAction
import app.exam.handlers.BlacklistLoader
import app.exam.handlers.ClipboardGuard
import app.exam.handlers.ExamActionListener
import app.exam.handlers.ExamActivityAction
import app.exam.handlers.ExamCallbackAdapter
import app.exam.handlers.ExamLifecycleCollector
import app.exam.handlers.ExamSetupTask
import app.exam.handlers.ExamStartedCollector
import app.exam.handlers.ScoreStartedCollector
import app.exam.handlers.ExamStateCollectorJob
import app.exam.handlers.StatusDisplayUpdater
import app.exam.handlers.ViolationOrNoiseSink
import app.exam.handlers.ViolationReportFunction

import app.sytarel.AudioRouteMonitor
import app.sytarel.BatteryMonitor
import app.sytarel.ExamAlertController
import app.sytarel.ExamUiController
import app.sytarel.ExamWatchdog
import app.sytarel.ExamWebController
import app.sytarel.ExamWindowController
import app.sytarel.KeyboardWhitelistGuard
import app.sytarel.SytarelManager
import app.sytarel.ScreenOffMonitor
import app.sytarel.reapplyImmersiveMode
import app.sytarel.returnToForeground
import app.sytarel.returnToExam

import overlays.OverlayBlocker

import com.mirerex.exambrowser.ExamBrowserApp
import com.mirerex.exambrowser.core.service.KioskForegroundService
import com.mirerex.exambrowser.data.model.ExamState
import com.mirerex.exambrowser.data.model.ViolationType
import com.mirerex.exambrowser.databinding.ActivityExamBinding

import androidx.appcompat.app.AppCompatActivity

import kotlinx.coroutines.launch

import logging.Logger

class ExamActivity : AppCompatActivity() {

    /**
     * Registered at most once in onCreate, guarded by the null check, and unregistered and cleared
     * in onDestroy.
     */
    private var networkCallback: ExamNetworkCallback? = null
    /**
     * Assigned in onCreate only after the launch token passes; every later member that reads the
     * views depends on this.
     */
    lateinit var binding: ActivityExamBinding
    /**
     * This and the other lateinit controllers below are assigned only inside startExamSession, so
     * reading any of them before examStarted is true throws; the callbacks below check examStarted
     * first for that reason.
     */
    lateinit var sessionGuardManager: ScreenOffMonitor
    lateinit var kioskManager: ExamWindowController
    private lateinit var sytarelManager: SytarelManager
    lateinit var webViewManager: ExamWebController
    lateinit var examAlarmManager: ExamAlertController
    lateinit var examUIManager: ExamUiController
    private lateinit var batteryMonitor: BatteryMonitor
    private var overlayBlocker: OverlayBlocker? = null
    private lateinit var locationTracker: ExamWatchdog

    private lateinit var audioSecurityManager: AudioRouteMonitor
    private lateinit var keyboardSecurityManager: KeyboardWhitelistGuard

    /**
     * Set to true exactly once, by startExamSession, and never reset; it gates every violation
     * check in this class and the result written in finish and onStop.
     */
    @JvmField var examStarted = false
    /**
     * Toggled by the assistive-touch menu callbacks; while true, onWindowFocusChanged drops
     * focus-loss events entirely.
     */
    @JvmField var ignoreFocusLoss = false

    private var tokenVerified = false
    /**
     * Public so the state collectors can set it; startExamSession does nothing until both this and
     * tokenVerified are true.
     */
    @JvmField var sessionReady = false

    /**
     * Built lazily by the viewModels delegate with a factory over the application's container, so
     * the application cast runs on first access.
     */
    val viewModel: ExamViewModel by viewModels {
        ExamViewModel.Factory((application as ExamBrowserApp).container)
    }

    // -1: filter interupsi belum pernah diubah
    private var savedInterruptionFilter = -1

    /**
     * Registered as a field initializer because activity result launchers must be registered
     * before the activity is started; startExamSession passes it to the web controller.
     */
    private val fileChooserLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        ExamCallbackAdapter(0, this).onActivityResult(result)
    }

    /**
     * The order is token check, view setup, assistive-touch wiring, an early startExamSession
     * attempt, network callback registration, and then the collectors that drive the session
     * forward.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Tampilkan activity di atas lock screen dan nyalakan layar
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            // From API 27 the activity methods replace the window flags used in the else branch.
            setShowWhenLocked(true)
            setTurnScreenOn(true)
        } else {
            @Suppress("DEPRECATION")
            window.addFlags(
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON or
                        WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
            )
        }

        // Token berisi elapsedRealtime saat peluncuran dan hanya berlaku 120 detik
        val launchToken = intent.getStringExtra("extra_launch_token") ?: ""
        // The token must read MC_SOVEREIGN_<n>_SECURE, where n is an elapsedRealtime reading.
        // Example: a token built at 5000 and checked when elapsedRealtime is 65000 gives 60000,
        // which is inside the range, so the launch is accepted.
        val isSecure = try {
            if (launchToken.startsWith("MC_SOVEREIGN") && launchToken.endsWith("_SECURE")) {
                val rawData = launchToken.substringAfter("MC_SOVEREIGN_").substringBefore("_SECURE")
                val timestamp = rawData.toLongOrNull()
                if (timestamp != null) {
                    // The difference is in milliseconds, so the range allows up to 120000 ms. A
                    // negative value, such as one from a token made before a reboot reset the
                    // clock, is rejected.
                    val secondsAgo = SystemClock.elapsedRealtime() - timestamp
                    secondsAgo in 0L..120_000L
                } else false
            } else false
        } catch (e: Exception) { false }

        Logger.debug(launchToken, isSecure)

        if (!isSecure) {
            Logger.info()
            // finishAffinity does not stop this method from running, so the separate return below
            // is what skips the rest of setup.
            finishAffinity()
        }

        if (!isSecure) return;
        // Created only for accepted launches; onResume and onPause reach it through a null-safe
        // let, so a rejected launch skips the blocker.
        overlayBlocker = OverlayBlocker(this)
        binding = ActivityExamBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val assistiveTouch = binding.assistiveTouch
        // All four buttons share one action class and differ only by the index passed in.
        assistiveTouch.onRefresh = { AssistiveTouchAction(this, assistiveTouch, 0).invoke() }

        assistiveTouch.onRefreshToken = { AssistiveTouchAction(this, assistiveTouch, 1).invoke() }
        assistiveTouch.onBrightness = { AssistiveTouchAction(this, assistiveTouch, 2).invoke() }
        assistiveTouch.onExit = { AssistiveTouchAction(this, assistiveTouch, 3).invoke() }

        // The menu takes window focus while it is open, and this flag keeps that from being
        // reported as FocusLost.
        assistiveTouch.onMenuExpanded = {
            // Abaikan kehilangan fokus selama menu terbuka
            ignoreFocusLoss = true
        }
        assistiveTouch.onMenuCollapsed = {
            ignoreFocusLoss = false
        }


        // At this point sessionReady is usually still false, so this call returns early. The
        // session actually starts when ExamStateRenderer sees the first Active state.
        tokenVerified = true

        startExamSession()


        val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // The null check keeps a single registration; the callback only needs the INTERNET
        // capability on a network.
        if (networkCallback == null) {
            networkCallback = ExamNetworkCallback(this)
            val request = NetworkRequest.Builder()
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .build()
            connectivityManager.registerNetworkCallback(request, networkCallback!!)
        }

        // The exam state (ExamStateRenderer sets sessionReady and starts the session on the first
        // Active), the violation events and the intro overlay fade. The handlers check examStarted
        // before touching the managers that startExamSession assigns.
        lifecycleScope.launch { ExamStartedCollector(this@ExamActivity).run() }
        lifecycleScope.launch { ExamLifecycleCollector(this@ExamActivity).invoke(this) }
        lifecycleScope.launch { ExamStateCollectorJob(this@ExamActivity, 3).run() }
    }

    /**
     * This runs at most once per activity. It needs both tokenVerified (set in onCreate) and
     * sessionReady (set by ExamStateRenderer), whichever comes last.
     */
    fun startExamSession() {
        Logger.debug(tokenVerified, sessionReady, examStarted)
        // Pastikan token diverifikasi dan sesi siap.
        if (!tokenVerified || !sessionReady || examStarted) return
        // Set before any setup so that a second call, for example from the state collector,
        // returns early. If a later step throws, the flag stays true while some lateinit
        // controllers remain unassigned.
        examStarted = true

        try {
            val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // Changing the interruption filter without notification policy access throws, so the
            // current filter is saved and replaced only when access is granted. Otherwise
            // savedInterruptionFilter stays at -1.
            if (notificationManager.isNotificationPolicyAccessGranted) {
                savedInterruptionFilter = notificationManager.currentInterruptionFilter
                notificationManager.setInterruptionFilter(NotificationManager.INTERRUPTION_FILTER_ALARMS)
                // INTERRUPTION_FILTER_ALARMS: hanya alarm diizinkan, semua notifikasi WA/SMS/Email diblokir
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        val container = (application as ExamBrowserApp).container
        // Read from the launch intent. Since onNewIntent does not call setIntent, this always
        // comes from the original launch.
        val cameraBroken = intent.getBooleanExtra("extra_camera_broken", false)

        Logger.debug(viewModel.currentConfig().aiMode, cameraBroken)

        // onUserLeaveHint later reads this monitor's isScreenOff and reports Home presses through
        // it.
        sessionGuardManager = ScreenOffMonitor(this, ViolationReportFunction(viewModel))

        // 1. Inisialisasi Modul Dasar
        examUIManager = ExamUiController(this, binding)

        batteryMonitor = BatteryMonitor(this, StatusDisplayUpdater(this, 0))

        examAlarmManager = ExamAlertController(
            applicationContext,
            ExamActivityAction(this, 2),
            container.getSessionStore()
        )

        // The lambdas are read on each use, so the window controller sees the current config,
        // forwards violations to the view model and checks isFinishing when it runs rather than
        // now.
        kioskManager = ExamWindowController(
            this,
            { viewModel.currentConfig() },
            { type -> viewModel.reportViolation(type) },
            { isFinishing }
        )

        val trackerContext = applicationContext
        val currentConfig = viewModel.currentConfig()
        // The geofence setup below writes the tracker's fields directly; onDestroy undoes the
        // handler post and the location updates.
        val tracker = ExamWatchdog(trackerContext, viewModel, currentConfig)
        locationTracker = tracker
        // Pemantauan geofence hanya berjalan jika radius diatur
        if (currentConfig.geofenceRadius <= 0) {
            Logger.debug()
        } else {
            tracker.locationManager = trackerContext.getSystemService(Context.LOCATION_SERVICE) as LocationManager
            val gpsEnabled = tracker.locationManager?.isProviderEnabled(LocationManager.GPS_PROVIDER) == true
            val networkEnabled = tracker.locationManager?.isProviderEnabled(LocationManager.NETWORK_PROVIDER) == true
            // When neither provider is enabled, nothing is requested and isTracking is left as the
            // tracker set it.
            if (gpsEnabled || networkEnabled) {
                tracker.isTracking = true
                try {
                    // GPS is preferred and the network provider is used only when GPS is off. A
                    // minimum distance of 0 means only the tracker's interval limits how often
                    // updates arrive.
                    if (gpsEnabled) {
                        tracker.locationManager?.requestLocationUpdates(LocationManager.GPS_PROVIDER, tracker.updateIntervalMs, 0f, tracker.locationListener)
                    } else {
                        tracker.locationManager?.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, tracker.updateIntervalMs, 0f, tracker.locationListener)
                    }
                    // The check runnable is posted once here; onDestroy removes it with
                    // removeCallbacks.
                    tracker.handler.post(tracker.checkRunnable)
                    Logger.debug()
                } catch (e: Exception) {
                    Logger.error()
                }
            }
        }

        // 2. Inisialisasi Modul Sytarel Tingkat Lanjut
        audioSecurityManager = AudioRouteMonitor(
            this,
            ExamActivityAction(this, 3),
            ViolationReportFunction(viewModel),
            ExamActivityAction(this, 0)
        )

        keyboardSecurityManager = KeyboardWhitelistGuard(
            this,
            ExamActivityAction(this, 5),
            ViolationReportFunction(viewModel),
            ExamActivityAction(this, 6)
        )

        // 3. Inisialisasi WebView dan AI Sytarel
        webViewManager = ExamWebController(
            this,
            binding.examWebView,
            binding.loadingLayout,
            ExamActivityAction(this, 7),
            ExamActivityAction(this, 19),
            StatusDisplayUpdater(this, 1)
        )

        // The launcher must be set before the page loads so that file inputs in the page can open
        // a chooser.
        webViewManager.fileChooserLauncher = fileChooserLauncher

        val manager = SytarelManager(
            this,
            this,
            binding.cameraPreview,
            AiModeResolver(this, cameraBroken),
            ViolationReportFunction(viewModel),
            ViolationOrNoiseSink(this, 1),
            ExamActivityAction(this, 8)
        )

        // This is a lambda, so the blacklist is read when the sytarel manager asks for it, not
        // at this point.
        manager.blacklistFlow = { BlacklistLoader(container, this@ExamActivity)() as Iterable<ViolationType.BlacklistedAppDetected> }
        // If the camera cannot be used, the AI indicator is switched off no matter what the config
        // says.
        manager.onCameraUnavailable = { examUIManager.setAiStatus(false) }
        sytarelManager = manager

        // ── Register all modules to Lifecycle ───────────────────────────
        lifecycle.addObserver(sessionGuardManager)
        lifecycle.addObserver(examUIManager)
        lifecycle.addObserver(batteryMonitor)
        lifecycle.addObserver(examAlarmManager)
        lifecycle.addObserver(kioskManager)
        lifecycle.addObserver(webViewManager)
        lifecycle.addObserver(sytarelManager)
        lifecycle.addObserver(audioSecurityManager)
        lifecycle.addObserver(keyboardSecurityManager)

        Logger.debug()
        // This sets the indicator's starting value from config; onCameraUnavailable may turn it
        // off later.
        examUIManager.setAiStatus(viewModel.currentConfig().isCameraEnabled)
        val uiBinding = examUIManager.binding
        uiBinding.examInfoText.text = viewModel.currentConfig().examText
        // A TextView's marquee scrolling only runs while the view is selected.
        uiBinding.examInfoText.isSelected = true

        // Both posts run after the current layout pass, in posting order, so kiosk mode is enabled
        // before the system bars are hidden.
        binding.root.post { kioskManager.enableKioskMode() }
        binding.statusIndicator.visibility = View.VISIBLE
        binding.statusIndicator.alpha = 0f
        binding.statusIndicator.animate().alpha(1f).setDuration(400).start()

        lifecycleScope.launch {
            ScoreStartedCollector(this@ExamActivity).run()
        }

        binding.root.post { kioskManager.hideSystemBars() }

        val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The guard gets the manager it is attached to, so its listener can read the new primary
        // clip.
        clipboard.addPrimaryClipChangedListener(ClipboardGuard(this, clipboard))

        // The page is loaded once the web controller is registered: extra_url_override or the
        // config's exam URL.
        ExamSetupTask(this, 0).run()
    }

    /**
     * Removes the warning overlay that onStop added, then clears the shared reference even if
     * removal failed, so that the next onStop can add a new one.
     */
    override fun onResume() {
        super.onResume()
        try {
            val layout = KioskForegroundService.overlayLayout
            if (layout != null) {
                KioskForegroundService.windowManager?.removeView(layout)
            }
        } catch (e: Exception) {
            // overlay peringatan mungkin sudah dilepas
        }
        KioskForegroundService.overlayLayout = null
        try {
            // Lock-task failures, such as an app that is not allowed to pin, are only logged, and
            // resume continues.
            startLockTask()
        } catch (e: Exception) {
            Logger.error(e.message)
        }

        // Pasang overlay transparan di area status bar agar tidak bisa ditarik
        overlayBlocker?.let { blocker ->
            val activity = blocker.activity
            val sdkInt = Build.VERSION.SDK_INT
            // From API 35 (VANILLA_ICE_CREAM) the strip is not added and only a warning is logged.
            if (sdkInt >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                Logger.warn()
            } else if (blocker.overlayView == null) {
                // TYPE_APPLICATION_OVERLAY windows need the draw-over-apps permission; without it
                // the strip is skipped.
                if (!Settings.canDrawOverlays(activity)) {
                    Logger.warn()
                } else {
                    blocker.windowManager = activity.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                    val view = View(activity)
                    view.setBackgroundColor(Color.TRANSPARENT)
                    // Consumes every touch that lands on the strip, which stops swipes started
                    // inside it.
                    view.setOnTouchListener { _, _ -> true }
                    blocker.overlayView = view

                    // The height is the status-bar inset on API 30+ (ignoring visibility, so it
                    // works while the bar is hidden), then the framework dimen, then 28 dp. For
                    // example, at density 2.75 the fallback is 77 px.
                    val statusBarHeight = run {
                        if (sdkInt >= Build.VERSION_CODES.R) {
                            val insets = blocker.windowManager?.currentWindowMetrics?.windowInsets
                                ?.getInsetsIgnoringVisibility(WindowInsets.Type.statusBars())
                            if (insets != null && insets.top > 0) return@run insets.top
                        }
                        val identifier = activity.resources.getIdentifier("status_bar_height", "dimen", "android")
                        val height = if (identifier > 0) activity.resources.getDimensionPixelSize(identifier) else 0
                        if (height > 0) height else (activity.resources.displayMetrics.density * 28f).toInt()
                    }
                    Logger.debug(statusBarHeight)

                    // Full width and status-bar height. NOT_TOUCH_MODAL and NOT_FOCUSABLE let
                    // touches outside the strip, and keyboard focus, go to the windows below.
                    val params = WindowManager.LayoutParams(
                        WindowManager.LayoutParams.MATCH_PARENT,
                        statusBarHeight,
                        WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                        WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN or
                                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or
                                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                        PixelFormat.TRANSPARENT
                    )
                    params.gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
                    try {
                        blocker.windowManager?.addView(view, params)
                        Logger.debug(statusBarHeight)
                    } catch (e: Exception) {
                        Logger.error(e.message)
                        // Clearing the view on failure lets the next onResume try again.
                        blocker.overlayView = null
                    }
                }
            }
        }
    }
    /**
     * Mirrors onResume by leaving lock-task mode and removing the strip, so each resume starts
     * from no strip.
     */
    override fun onPause() {
        super.onPause()

        try {
            stopLockTask()
        } catch (e: Exception) {
            Logger.error(e.message)
        }

        overlayBlocker?.let { blocker ->
            val overlay = blocker.overlayView
            if (overlay != null) {
                try {
                    blocker.windowManager?.removeView(overlay)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                blocker.overlayView = null
                Logger.debug()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Registered on every start; it is unregistered only in the finishing branch of onStop and
        // in onDestroy.
        KioskForegroundService.registerCloseReceiver(this)
    }

    override fun onStop() {
        super.onStop()
        // When finishing, the result is set, the session is closed and no warning overlay is
        // shown.
        if (isFinishing) {
            if (examStarted) {
                // Reads the current value of the score state at the moment of stopping.
                val score = viewModel.sessionStats.score.value
                setResult(
                    Activity.RESULT_OK,
                    Intent()
                        .putExtra("integrity_score", score)
                )
                viewModel.closeSession()
            }
            KioskForegroundService.unregisterCloseReceiver(this)
            return
        }

        // Leaving the screen without finishing shows the warning overlay. The null check and the
        // shared reference in the service allow only one overlay, and onResume removes it.
        if (examStarted && KioskForegroundService.overlayLayout == null) {
            if (android.provider.Settings.canDrawOverlays(this)) {
                KioskForegroundService.windowManager = getSystemService(Context.WINDOW_SERVICE) as android.view.WindowManager

                val layout = android.widget.LinearLayout(this).apply {
                    orientation = android.widget.LinearLayout.VERTICAL
                    gravity = android.view.Gravity.CENTER
                    setBackgroundColor(android.graphics.Color.parseColor("#D32F2F",)) // Merah Peringatan
                    setPadding(60, 60, 60, 60)
                }

                val title = android.widget.TextView(this).apply {
                    text = "UJIAN SEDANG BERLANGSUNG!\n\nAnda dilarang keluar dari aplikasi. Silakan kembali untuk melanjutkan ujian."
                    setTextColor(android.graphics.Color.WHITE)
                    textSize = 18f
                    gravity = android.view.Gravity.CENTER
                    setTypeface(null, android.graphics.Typeface.BOLD)
                    setPadding(0, 0, 0, 80)
                }

                val btnReturn = android.widget.Button(this).apply {
                    text = "KEMBALI KE UJIAN"
                    setBackgroundColor(android.graphics.Color.WHITE)
                    setTextColor(android.graphics.Color.parseColor("#D32F2F"))
                    textSize = 16f
                    setTypeface(null, android.graphics.Typeface.BOLD)
                    setPadding(40, 30, 40, 30)
                    // Bawa Activity ini kembali ke layar utama (SINGLE_TOP: the running exam is kept)
                    setOnClickListener(ExamActionListener(this@ExamActivity, 1))
                }

                layout.addView(title)
                layout.addView(btnReturn)

                // Covers the whole screen and keeps it on. Because the overlay is not focusable,
                // the button still gets taps but no keys.
                val params = android.view.WindowManager.LayoutParams(
                    android.view.WindowManager.LayoutParams.MATCH_PARENT,
                    android.view.WindowManager.LayoutParams.MATCH_PARENT,
                    android.view.WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                    android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON or
                            android.view.WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    android.graphics.PixelFormat.TRANSLUCENT
                )

                try {
                    KioskForegroundService.windowManager?.addView(layout, params)
                    // The shared reference is set only when addView succeeded, so a failure leaves
                    // the next onStop free to try again.
                    KioskForegroundService.overlayLayout = layout
                } catch (e: Exception) { e.printStackTrace() }
            }
        }
    }

    /**
     * The result must be set before finish() hands it to the caller: the score set in onStop comes
     * too late for that.
     */
    override fun finish() {
        // Nothing is set when the session never started, so the caller gets the default result.
        if (examStarted) {
            setResult(Activity.RESULT_OK, Intent().putExtra("integrity_score", viewModel.sessionStats.score.value))
        }
        super.finish()
    }

    /**
     * The new intent is not stored with setIntent, so getIntent and its extras still refer to the
     * first launch.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        Logger.debug()
    }

    override fun onDestroy() {
        super.onDestroy()

        // Unregister network callback to prevent memory leaks
        networkCallback?.let {
            val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            connectivityManager.unregisterNetworkCallback(it)
            networkCallback = null
        }

        // locationTracker is lateinit and assigned only in startExamSession, hence the examStarted
        // guard. The cleanup also runs when geofencing was off, where the removal calls have
        // nothing to remove.
        if (examStarted) {
            val tracker = locationTracker
            tracker.isTracking = false
            tracker.handler.removeCallbacks(tracker.checkRunnable)
            try {
                tracker.locationManager?.removeUpdates(tracker.locationListener)
            } catch (e: Exception) {
                Logger.error()
            }
        }

        KioskForegroundService.unregisterCloseReceiver(this)

        // The saved filter is put back only if access is still granted; otherwise the device keeps
        // the alarms-only filter.
        if (savedInterruptionFilter != -1) {
            try {
                val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                if (notificationManager.isNotificationPolicyAccessGranted) {
                    notificationManager.setInterruptionFilter(savedInterruptionFilter)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Android calls this when the user leaves with Home or the recents key, but not when another
     * activity comes to the front by itself.
     */
    override fun onUserLeaveHint() {
        super.onUserLeaveHint()
        // Tombol Home dianggap pelanggaran kecuali layar mati atau dialog password keluar sedang tampil
        if (examStarted) {
            val guard = sessionGuardManager
            val isShowingExitDialog = viewModel.stateFlow.value is ExamState.AwaitingExitPassword
            if (!guard.isScreenOff && !isShowingExitDialog) {
                guard.onViolation(ViolationType.HomeButtonPressed)
                // The return coroutine runs on the monitor's own scope; if that scope is null,
                // only the violation is recorded.
                guard.scope?.launch { guard.returnToExam() }
            }
        }
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        // This only logs; levels below RUNNING_LOW are ignored.
        if (level >= android.content.ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW) {
            Logger.warn(level)
        }
    }

    override fun onMultiWindowModeChanged(isInMultiWindowMode: Boolean, newConfig: Configuration) {
        super.onMultiWindowModeChanged(isInMultiWindowMode, newConfig)
        // Entering split screen before the session starts is not reported.
        if (isInMultiWindowMode && examStarted) {
            viewModel.reportViolation(ViolationType.SplitScreenDetected)
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back goes to the web controller first, for example for in-page navigation. Only a press
        // it does not consume becomes a BackButtonPressed violation.
        if (keyCode == KeyEvent.KEYCODE_BACK && examStarted) {
            if (webViewManager.handleBackPress()) return true
        }

        if (examStarted) {
            val manager = kioskManager
            // Returning true consumes these keys, so volume and app switch have no effect during
            // the session. Any other key falls through to the default handling.
            if (keyCode == KeyEvent.KEYCODE_HOME) return true
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                manager.onViolation(ViolationType.BackButtonPressed)
                return true
            }
            if (keyCode == KeyEvent.KEYCODE_VOLUME_UP ||
                keyCode == KeyEvent.KEYCODE_VOLUME_DOWN ||
                keyCode == KeyEvent.KEYCODE_APP_SWITCH
            ) return true
        }

        return super.onKeyDown(keyCode, event)
    }

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        // Trigger deteksi keyboard pada setiap sentuhan
        if (event.action == MotionEvent.ACTION_DOWN && examStarted) {
            keyboardSecurityManager.checkKeyboard()
        }

        if (examStarted) {
            val manager = kioskManager
            // Android sets FLAG_WINDOW_IS_OBSCURED when another visible window covers the touched
            // point. Such touches are reported and consumed, so the views never receive them.
            if ((event.flags and android.view.MotionEvent.FLAG_WINDOW_IS_OBSCURED) != 0) {
                manager.onViolation(ViolationType.OverlayTouchBlocked)
                return true
            }
        }
        return super.dispatchTouchEvent(event)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)

        // Relayout and redraw happen on every regain of focus, before or after the session starts.
        if (hasFocus) {
            // FORCE UI REFRESH
            binding.root.requestLayout()
            binding.examWebView.requestLayout()
            binding.examWebView.invalidate()
        }

        if (examStarted) {
            // Focus loss is ignored while the assistive-touch menu is open, but regained focus is
            // still handled.
            if (!hasFocus && ignoreFocusLoss) return

            if (hasFocus) {
                keyboardSecurityManager.checkKeyboard()
            }
            val manager = kioskManager
            if (hasFocus) {
                manager.scope?.launch { manager.reapplyImmersiveMode() }
            } else {
                // Losing focus to the soft keyboard is not counted as a violation, but
                // returnToForeground is still launched.
                if (!manager.isKeyboardVisible()) {
                    manager.onViolation(ViolationType.FocusLost)
                }
                manager.scope?.launch { manager.returnToForeground() }
            }
        } else {
            // Sebelum ujian dimulai, sembunyikan navigation bar dan status bar
            if (hasFocus) {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
                    window.insetsController?.let { controller ->
                        controller.hide(
                            android.view.WindowInsets.Type.statusBars() or android.view.WindowInsets.Type.navigationBars()
                        )
                        // Before the session starts, the bars are hidden but come back on touch.
                        controller.systemBarsBehavior = android.view.WindowInsetsController.BEHAVIOR_SHOW_BARS_BY_TOUCH
                    }
                } else {
                    @Suppress("DEPRECATION")
                    window.decorView.systemUiVisibility =
                        android.view.View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                        android.view.View.SYSTEM_UI_FLAG_FULLSCREEN or
                        android.view.View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                        android.view.View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                        android.view.View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                        android.view.View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                }
            }
            return
        }
    }
}
