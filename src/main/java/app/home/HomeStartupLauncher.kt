/*
 * Collects the view model's sessionFlow into a UiStateCollector while the activity is at least
 * STARTED. Collection is cancelled on stop and resumes on the next start.
 */
package app.home

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import app.exam.handlers.UiStateCollector
import com.mirerex.exambrowser.ui.home.HomeActivity

/**
 * Jalankan observer startup yang dipicu saat lifecycle STARTED.
 */
internal suspend fun HomeStartupLauncher(activity: HomeActivity) {
    activity.repeatOnLifecycle(Lifecycle.State.STARTED) {
        activity.viewModel.sessionFlow.collect(UiStateCollector(activity, 1))
    }
}
