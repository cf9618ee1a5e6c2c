/*
 * Runs the home screen and the gated start of an exam. onCreate wires the menu buttons and starts
 * three lifecycle-bound coroutines that fill the screen from the session store and app events. A
 * start goes through proceedWithConfig, which stores appConfig and runs HomeSuspendTask, which
 * reaches onPermissionsGranted and launchExam. launchExam stops at the first unmet gate; that
 * gate's dialog, settings screen or GPS listener calls back in, so each later pass re-checks the
 * gates from the top. appConfig and locationConfirmed are the state shared with those listeners.
 * Results of the four launched screens return through HomeResultCallback, told apart by its kind
 * number.
 */
package com.mirerex.exambrowser.ui.home

import android.Manifest
import android.app.Dialog
import android.app.NotificationManager
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Bundle
import android.os.Looper
import android.os.SystemClock
import android.provider.Settings
import android.speech.tts.TextToSpeech
import android.view.Window
import android.widget.Toast
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import app.di.AppModule
import app.home.ConfirmDialogListener
import app.home.DismissDialogListener
import app.home.GeofenceLocationListener
import app.home.GpsTimeoutTask
import app.home.HomeEventCollectorLauncher
import app.home.HomeMenuClickListener
import app.home.HomeResultCallback
import app.home.HomeSettingsCollectorLauncher
import app.home.HomeStartupLauncher
import app.home.HomeSuspendTask
import app.home.HomeViewModel
import app.home.PermissionDialogClickListener
import app.home.RescueCodeClickListener
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.mirerex.exambrowser.ExamBrowserApp
import com.mirerex.exambrowser.data.model.AppConfig
import com.mirerex.exambrowser.databinding.ActivityHomeBinding
import com.mirerex.exambrowser.databinding.DialogRescueBinding
import com.mirerex.exambrowser.mcode.R
import com.mirerex.exambrowser.ui.exam.ExamActivity
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

/**
 * Home: the school's branding and last session (app.home collectors), the menu, and the way into
 * the exam: confirm → security and runtime permissions (HomeSuspendTask state 2) → [launchExam]'s
 * gates (overlay, Do-Not-Disturb, keyboard, GPS) → ExamActivity with a fresh launch token.
 */
class HomeActivity : AppCompatActivity() {
    /**
     * Set in onCreate; any access before that throws UninitializedPropertyAccessException.
     */
    lateinit var binding: ActivityHomeBinding

    /** The config on screen (HomeConfigCollector sets it). */
    @JvmField
    var appConfig: AppConfig? = null

    /**
     * The cast requires the application object to be an ExamBrowserApp, otherwise every access
     * throws ClassCastException.
     */
    val appContainer: AppModule
        get() = (application as ExamBrowserApp).container

    /**
     * Created lazily on first access through a factory given the app container, and kept across
     * configuration changes by the activity's view model store.
     */
    val viewModel: HomeViewModel by viewModels { HomeViewModel.factory(appContainer) }

    @JvmField
    val sliderAdapter = SliderAdapter()

    @JvmField
    var tts: TextToSpeech? = null

    @JvmField
    var ttsReady = false

    /** Set by the pre-exam GPS fix inside the geofence; the next launch uses it up. */
    @JvmField
    var locationConfirmed = false

    /**
     * All four launchers are registered as field initialisers, that is before onCreate, as the
     * Activity Result API requires; registering once the activity is started throws. Each callback
     * gets its own kind so one class can tell results apart: 2 for the microphone permissions, 3
     * for the overlay settings, 4 for the Do-Not-Disturb settings and 0 for the exam's result.
     */
    @JvmField
    val micPermissionLauncher = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions(), callback(2))

    @JvmField
    val overlayPermissionLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), callback(3))

    @JvmField
    val notificationPolicyLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), callback(4))

    @JvmField
    val examLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), callback(0))

    /**
     * The unchecked cast lets one HomeResultCallback class serve both the permissions map and the
     * ActivityResult of the other contracts. The kind must match the launcher it is paired with,
     * or the value it receives will not have the type it expects.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <O> callback(kind: Int): ActivityResultCallback<O> =
        HomeResultCallback(this, kind) as ActivityResultCallback<O>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityHomeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.viewPagerSlider.adapter = sliderAdapter
        // One listener class serves all four menu buttons, and the number picks the button's
        // action.
        binding.btnStartExam.setOnClickListener(HomeMenuClickListener(this, 0))
        binding.btnGuide.setOnClickListener(HomeMenuClickListener(this, 1))
        binding.btnScanQr.setOnClickListener(HomeMenuClickListener(this, 2))
        binding.btnTheme.setOnClickListener(HomeMenuClickListener(this, 3))
        binding.btnRescue.setOnClickListener { showRescueDialog() }

        // Read once here and handed to the settings collector; the other collectors get only the
        // activity.
        val prefs = appContainer.getSessionStore()
        // These coroutines run on lifecycleScope, so they are cancelled when the activity is
        // destroyed.
        lifecycleScope.launch { HomeSettingsCollectorLauncher(this@HomeActivity, prefs) }
        lifecycleScope.launch { HomeEventCollectorLauncher(this@HomeActivity) }
        lifecycleScope.launch { HomeStartupLauncher(this@HomeActivity) }
    }

    override fun onDestroy() {
        // Stop cuts off speech in progress and shutdown frees the engine. Nulling the field makes
        // later tts?. calls do nothing. super runs last, after the cleanup.
        tts?.stop()
        tts?.shutdown()
        tts = null
        super.onDestroy()
    }

    /** Shows an integrity score (the last exam's) on the progress bar. */
    fun updateProgress(score: Int) {
        // The score is shown as a percentage, so 0 to 100 is expected. For example, 87 shows
        // "Integritas 87%", and the bar clamps any value above its max.
        binding.progressBar.progress = score
        binding.accentText.text = "Integritas $score%"
    }

    fun onPermissionsGranted() = launchExam()

    /** Runs the whole start again for [config]: security check, permissions, then [launchExam]. */
    fun proceedWithConfig(config: AppConfig) {
        // Stored before the task starts, because launchExam reads appConfig and quietly returns
        // when it is null.
        appConfig = config
        // The task is tied to this activity's lifecycle, so leaving the screen cancels the start
        // part-way.
        lifecycleScope.launch(block = HomeSuspendTask(2, this, config))
    }

    /**
     * The last gates before the exam, each asking and returning here when passed: overlay
     * permission (unless `overlay_bypassed`), Do-Not-Disturb access, the config's keyboard, a GPS fix
     * inside the geofence. Then ExamActivity starts with a fresh launch token.
     */
    fun launchExam() {
        // With no config loaded, nothing happens and no message is shown.
        val config = appConfig ?: return
        val prefs = appContainer.getSessionStore().prefs
        // The stored overlay_bypassed flag lets this gate pass even without the permission.
        // Listener kinds 0 and 1 handle granting and cancelling.
        if (!Settings.canDrawOverlays(this) && !prefs.getBoolean("overlay_bypassed", false)) {
            MaterialAlertDialogBuilder(this)
                .setIcon(R.drawable.ic_warning)
                .setTitle("Izin Tampil di Atas Aplikasi")
                .setMessage("Ujian memerlukan izin tampil di atas aplikasi lain untuk mengunci layar.")
                .setCancelable(false)
                .setPositiveButton("IZINKAN", PermissionDialogClickListener(this, 0))
                .setNegativeButton("BATAL", PermissionDialogClickListener(this, 1))
                .show()
            // Each gate ends the call here. The next call, made after the user acts, starts again
            // from the first gate, so a permission revoked meanwhile is caught.
            return
        }
        if (!dndGranted()) {
            requestNotificationPolicyAccess()
            return
        }
        if (!keyboardAllowed(config)) {
            MaterialAlertDialogBuilder(this)
                .setIcon(R.drawable.ic_warning)
                .setTitle("Keyboard Tidak Diizinkan")
                .setMessage("Ujian ini mewajibkan keyboard ${config.enforceKeyboardName}. Pasang lalu pilih keyboard tersebut.")
                .setCancelable(false)
                .setPositiveButton("PILIH KEYBOARD", PermissionDialogClickListener(this, 3))
                .setNegativeButton("PASANG", ConfirmDialogListener(this, 1, config.allowedKeyboardPackages.first()))
                .setNeutralButton("CEK LAGI", PermissionDialogClickListener(this, 2))
                .show()
            return
        }
        // A radius of 0 or less turns the location gate off. A fix already accepted lets this pass
        // skip it.
        if (config.geofenceRadius > 0 && !locationConfirmed) {
            checkLocation(config)
            return
        }
        // Cleared before the launch so a fix counts for one exam only, and the next start needs a
        // new fix.
        locationConfirmed = false
        val intent = Intent(this, ExamActivity::class.java)
        // elapsedRealtime is milliseconds since boot, so each launch carries a different token; at
        // 123456 ms it reads "MC_SOVEREIGN_123456_SECURE".
        intent.putExtra("extra_launch_token", "MC_SOVEREIGN_" + SystemClock.elapsedRealtime() + "_SECURE")
        // Passed as stored, and false when the flag was never saved.
        intent.putExtra("extra_camera_broken", prefs.getBoolean("camera_broken", false))
        // Started for a result, so the exam's finish is delivered to the kind 0 callback.
        examLauncher.launch(intent)
    }

    /** After the overlay permission: Do-Not-Disturb access, then the rest of [launchExam]. */
    fun requireDndThenStart() {
        // Skips the overlay check, but launchExam checks it again before the exam starts.
        if (!dndGranted()) requestNotificationPolicyAccess() else launchExam()
    }

    fun requestNotificationPolicyAccess() {
        // Listener kind 4 opens the system settings and kind 5 cancels; the dialog cannot be
        // dismissed any other way.
        MaterialAlertDialogBuilder(this)
            .setIcon(R.drawable.ic_warning)
            .setTitle("Akses Jangan Ganggu")
            .setMessage("Izinkan akses Jangan Ganggu agar notifikasi tidak muncul selama ujian.")
            .setCancelable(false)
            .setPositiveButton("BUKA PENGATURAN", PermissionDialogClickListener(this, 4))
            .setNegativeButton("BATAL", PermissionDialogClickListener(this, 5))
            .show()
    }

    fun showPermissionDeniedDialog() {
        MaterialAlertDialogBuilder(this)
            .setIcon(R.drawable.ic_warning)
            .setTitle("Izin Ditolak")
            .setMessage("Ujian tidak dapat dimulai tanpa izin yang diminta. Berikan izin lalu coba lagi.")
            .setCancelable(false)
            .setPositiveButton("COBA LAGI", PermissionDialogClickListener(this, 2))
            .setNegativeButton("TUTUP", null)
            .show()
    }

    fun showLocationErrorDialog(message: String) {
        MaterialAlertDialogBuilder(this)
            .setIcon(R.drawable.ic_warning)
            .setTitle("Lokasi Tidak Valid")
            .setMessage(message)
            .setPositiveButton("OK", null)
            .show()
    }

    /**
     * Reads whether this app may change Do-Not-Disturb, which the system grants only through its
     * settings screen.
     */
    private fun dndGranted(): Boolean =
        (getSystemService(NOTIFICATION_SERVICE) as NotificationManager).isNotificationPolicyAccessGranted

    /** As the exam's keyboard guard: the default input method must be one of the allowed packages. */
    private fun keyboardAllowed(config: AppConfig): Boolean {
        val allowed = config.allowedKeyboardPackages
        // The check is skipped when enforcement is off or no package is listed.
        if (!config.enforceKeyboardWhitelist || allowed.isEmpty()) return true
        // The setting holds the default keyboard's component name, "package/class". A missing
        // value becomes the empty string so the match below still runs.
        val current = Settings.Secure.getString(contentResolver, Settings.Secure.DEFAULT_INPUT_METHOD) ?: ""
        // Matches a package anywhere in the component name, ignoring case. For example,
        // "x.ime/.Service" passes when the list holds "X.IME".
        return allowed.any { current.contains(it, ignoreCase = true) }
    }

    private fun checkLocation(config: AppConfig) {
        // Only fine-location permission is checked. Without it the denied dialog is shown and no
        // request is made.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            showPermissionDeniedDialog()
            return
        }
        val locationManager = getSystemService(LOCATION_SERVICE) as LocationManager
        // The dialog cannot be cancelled by the user; the listener, the timeout task or the
        // failure path below must dismiss it.
        val dialog = MaterialAlertDialogBuilder(this)
            .setTitle("Memeriksa Lokasi")
            .setMessage("Mencari sinyal GPS…")
            .setCancelable(false)
            .show()
        // A mutable flag shared with the listener and the timeout task. The failure path sets it
        // so they treat the check as over.
        val done = Ref.BooleanRef()
        val listener = GeofenceLocationListener(this, config, done, dialog, locationManager)
        try {
            // Zero time and distance mean every GPS fix is delivered, and the main looper runs the
            // listener on the UI thread. The call throws when the provider is unavailable.
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0L, 0f, listener, Looper.getMainLooper())
        } catch (e: Exception) {
            done.element = true
            dialog.dismiss()
            showLocationErrorDialog("GPS tidak tersedia: ${e.message}")
            return
        }
        // The timeout task gets the same flag, dialog, manager and listener, so it can end the
        // search when no fix arrives.
        lifecycleScope.launch { GpsTimeoutTask(done, dialog, locationManager, listener, this@HomeActivity) }
    }

    /** The proctor's rescue code dialog; a config without a rescue code has none. */
    private fun showRescueDialog() {
        // Without a loaded config the rescue button does nothing.
        val config = appConfig ?: return
        // Blank covers both an empty code and one of only spaces.
        if (config.rescueCode.isBlank()) {
            Toast.makeText(this, "Kode rescue belum diatur oleh sekolah", Toast.LENGTH_SHORT).show()
            return
        }
        val rescue = DialogRescueBinding.inflate(layoutInflater)
        val dialog = Dialog(this)
        // Must be requested before setContentView, or the dialog throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(rescue.root)
        rescue.btnConfirmRescue.setOnClickListener(RescueCodeClickListener(rescue.etRescueCode, config, dialog, this))
        // Cancel only closes the dialog; the code typed so far is discarded.
        rescue.btnCancelRescue.setOnClickListener(DismissDialogListener(dialog, 1))
        dialog.show()
    }
}
