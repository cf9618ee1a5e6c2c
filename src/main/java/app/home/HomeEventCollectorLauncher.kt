package app.home

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.mirerex.exambrowser.ui.home.HomeActivity

/**
 * Jalankan collector event yang dipicu saat lifecycle STARTED.
 */
internal suspend fun HomeEventCollectorLauncher(activity: HomeActivity) {
    // The task is cancelled on stop and relaunched on each return to STARTED.
    activity.repeatOnLifecycle(Lifecycle.State.STARTED) {
        HomeSuspendTask(3, activity, this).run()
    }
}
