/*
 * Locks an exam activity's window down in step with its lifecycle. On each resume it sets or
 * clears the screenshot-blocking secure flag, keeps the screen on, tries to pin the task with lock
 * task mode and hides the system bars after a short delay. A coroutine scope is created on resume
 * and cancelled on pause, so delayed work stops once the activity is paused. After the first
 * failed start of lock task, lockTaskEnabled stays false, and neither resume nor enableKioskMode
 * tries again. Destroy cancels any scope and leaves lock task, ignoring failure.
 */
package app.sytarel

import android.app.ActivityManager
import android.app.admin.DevicePolicyManager
import android.content.ComponentName
import android.graphics.Rect
import android.os.Build
import android.view.WindowInsets
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.mirerex.exambrowser.ExamBrowserApp
import com.mirerex.exambrowser.core.receiver.ExamDeviceAdminReceiver
import com.mirerex.exambrowser.data.model.AppConfig
import com.mirerex.exambrowser.data.model.ViolationType
import com.mirerex.exambrowser.ui.exam.ExamActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import timber.log.Timber

class ExamWindowController(
    val activity: ExamActivity,
    val configProvider: () -> AppConfig,
    val onViolation: (ViolationType) -> Unit,
    val onExitRequested: () -> Unit
) : DefaultLifecycleObserver {
    /**
     * Main-thread scope that exists from onResume until onPause and is null otherwise, so launches
     * through it are then skipped.
     */
    var scope: CoroutineScope? = null
    /**
     * Starts true and is set false after a failed startLockTask; nothing here sets it back to
     * true.
     */
    private var lockTaskEnabled = true
    val activityManager: ActivityManager? =
        ContextCompat.getSystemService(activity, ActivityManager::class.java)
    private val devicePolicyManager: DevicePolicyManager? =
        ContextCompat.getSystemService(activity, DevicePolicyManager::class.java)
    /**
     * Device admin component passed to setLockTaskPackages when the app is the device owner.
     */
    private val adminComponent = ComponentName(activity, ExamDeviceAdminReceiver::class.java)

    // Treats the keyboard as shown when it covers more than 15% of the window height on older APIs.
    internal fun isKeyboardVisible(): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val insets = activity.window.decorView.rootWindowInsets
            // On API 30 and later the IME inset visibility answers directly; null insets, as on a
            // view not yet attached, count as hidden.
            return insets != null && insets.isVisible(WindowInsets.Type.ime())
        }
        val rect = Rect()
        activity.window.decorView.getWindowVisibleDisplayFrame(rect)
        val height = activity.window.decorView.rootView.height
        // Example: a window 2000 px tall with a visible frame ending at 1400 leaves 600 px
        // covered, above the 300 px limit, so the keyboard counts as shown.
        return height - rect.bottom > height * 0.15f
    }

    fun setScreenBrightness(pct: Int) {
        val lp = activity.window.attributes
        // A negative value returns brightness to the system default. Otherwise 50 becomes 0.5,
        // clamped to 0.01..1.
        val brightness = if (pct < 0) WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE else (pct / 100f).coerceIn(0.01f, 1f)
        lp.screenBrightness = if (pct == 0) 0.01f else brightness
        // Changes to the attributes take effect only when the modified params are set back on the
        // window.
        activity.window.attributes = lp
    }

    fun hideSystemBars() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            activity.window.insetsController?.run {
                hide(WindowInsets.Type.statusBars() or WindowInsets.Type.navigationBars())
                // Bars hidden this way reappear briefly on an edge swipe and then hide again by
                // themselves.
                systemBarsBehavior = android.view.WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            }
        } else {
            // Before API 30, sticky immersive flags hide both bars, and the layout flags lay
            // content out as if the bars were absent.
            @Suppress("DEPRECATION")
            activity.window.decorView.systemUiVisibility =
                (android.view.View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        or android.view.View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        or android.view.View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        or android.view.View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        or android.view.View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        or android.view.View.SYSTEM_UI_FLAG_FULLSCREEN)
        }
    }

    // Puts the exam in kiosk mode now: the task is pinned (lock task) and the system bars hidden.
    fun enableKioskMode() {
        if (lockTaskEnabled) {
            // A failure is logged and disables further attempts; the system bars are still hidden
            // below.
            runCatching { activity.startLockTask() }.onFailure { e ->
                lockTaskEnabled = false
                Timber.w("Lock task unavailable: %s", e.message)
            }
        }
        hideSystemBars()
    }

    override fun onResume(owner: LifecycleOwner) {
        scope = CoroutineScope(Dispatchers.Main + SupervisorJob())
        val app = activity.application as ExamBrowserApp
        // A true secure_bypassed session preference leaves the window capturable even when the
        // config blocks recorders.
        val secureBypassed = app.container.getSessionStore().prefs.getBoolean("secure_bypassed", false)
        if (configProvider().blockRecorder && !secureBypassed) {
            activity.window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        } else {
            activity.window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
        }
        activity.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        if (lockTaskEnabled) {
            try {
                val dpm = devicePolicyManager
                // Only a device owner may allowlist lock task packages; allowlisting its own
                // package lets startLockTask pin without the user confirmation prompt.
                if (dpm != null && dpm.isDeviceOwnerApp(activity.packageName)) {
                    dpm.setLockTaskPackages(adminComponent, arrayOf(activity.packageName))
                }
                activity.startLockTask()
            } catch (e: Exception) {
                lockTaskEnabled = false
                Timber.w("Lock task unavailable: %s", e.message)
            }
        }
        // Hiding the bars waits 200 ms after resume; a pause within that time cancels the job with
        // the scope.
        scope?.launch {
            delay(200)
            hideSystemBars()
        }
    }

    override fun onPause(owner: LifecycleOwner) {
        // Cancelling drops any pending bar-hiding job, and the next resume builds a fresh scope.
        scope?.cancel()
        scope = null
    }

    override fun onDestroy(owner: LifecycleOwner) {
        scope?.cancel()
        // Any failure from stopLockTask is ignored, including when lock task was never started.
        runCatching {
            activity.stopLockTask()
        }
    }
}
