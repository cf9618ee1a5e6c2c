/*
 * Runs HomeSuspendTask(0) with the preferences while the activity is at least STARTED. It is
 * cancelled on stop and restarted on the next start.
 */
package app.home

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import app.settings.ConfigPreferences
import com.mirerex.exambrowser.ui.home.HomeActivity

/**
 * Jalankan collector settings yang dipicu saat lifecycle STARTED.
 */
internal suspend fun HomeSettingsCollectorLauncher(activity: HomeActivity, prefs: ConfigPreferences) {
    activity.repeatOnLifecycle(Lifecycle.State.STARTED) {
        HomeSuspendTask(0, activity, prefs).run()
    }
}
