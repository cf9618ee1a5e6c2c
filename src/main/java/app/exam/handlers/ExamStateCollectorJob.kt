package app.exam.handlers

import com.mirerex.exambrowser.ui.exam.ExamActivity
import kotlinx.coroutines.delay

/**
 * Pekerjaan koleksi milik Activity ujian. [mode] memilih pekerjaannya:
 * 0 = state ujian, 1 = state UI, 2 = event pelanggaran,
 * lainnya = memudarkan overlay awal setelah 5 detik.
 */
class ExamStateCollectorJob(
    private val activity: ExamActivity,
    private val mode: Int
) {

    /**
     * Each mode selects its own work. Modes 0 to 2 suspend for as long as their collection runs.
     */
    suspend fun run() {
        when (mode) {
            0 -> activity.viewModel.stateFlow.collect(ExamStateRenderer(activity))
            1 -> activity.viewModel.sessionStats.score.collect(UiStateCollector(activity, 0))
            2 -> activity.viewModel.eventFlow.collect(ViolationHandler(activity))
            else -> { delay(5000L)
                with(activity.binding.splashOverlay.animate().alpha(0f).setDuration(600L)) { apply {
                    withEndAction(ExamSetupTask(activity, 3))
                }.start() } }
        }
    }
}
