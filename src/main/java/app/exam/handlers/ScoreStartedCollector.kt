package app.exam.handlers

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

import com.mirerex.exambrowser.ui.exam.ExamActivity

/**
 * Koleksi state UI.
 * Berjalan ulang otomatis saat Activity kembali STARTED, dibatalkan saat Activity stop.
 */
class ScoreStartedCollector(private val activity: ExamActivity) {

    suspend fun run() {
        // Each STARTED entry restarts UI-state collection. Dropping below STARTED cancels it.
        activity.repeatOnLifecycle(Lifecycle.State.STARTED) {
            ExamStateCollectorJob(activity, 1).run()
        }
    }
}
