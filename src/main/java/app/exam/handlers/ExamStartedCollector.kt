package app.exam.handlers

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

import com.mirerex.exambrowser.ui.exam.ExamActivity

/**
 * Koleksi state ujian.
 * Berjalan ulang otomatis saat Activity kembali STARTED, dibatalkan saat Activity stop.
 */
class ExamStartedCollector(private val activity: ExamActivity) {

    suspend fun run() {
        // Each STARTED entry creates a fresh renderer job. Dropping below STARTED cancels the
        // collection.
        activity.repeatOnLifecycle(Lifecycle.State.STARTED) {
            ExamStateCollectorJob(activity, 0).run()
        }
    }
}
