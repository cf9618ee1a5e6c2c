package app.exam.handlers

import android.view.View
import app.sytarel.ExamAlertController
import app.sytarel.ExamUiController
import app.sytarel.ScreenOffMonitor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlin.coroutines.Continuation

/**
 * Coroutine bodies launched by the exam handlers and guards, chosen by [kind] (the callers always pass a null
 * completion, which is unused):
 * 0 collects the flow in [target] (ExamViewModel's config updates), 1 restores the alarm volume once the WARN
 * tone has played (ExamAlertController), 2 fades out the global loader (ExamUiController), 4 hides the system
 * bars again after a resume (ScreenOffMonitor).
 */
class ExamCoroutine(private val target: Any?, completion: Continuation<*>?, private val kind: Int) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            0 -> (target as Flow<*>).collect()
            1 -> {
                // The warning tone lasts 300 ms; the volume set for it is put back afterwards.
                delay(400L)
                (target as ExamAlertController).restoreVolume()
            }
            2 -> {
                val loader = (target as ExamUiController).binding.globalLoader
                loader.animate().alpha(0f).setDuration(300L).withEndAction {
                    loader.visibility = View.GONE
                    loader.alpha = 1f
                }.start()
            }
            else -> {
                // After the screen comes back on, the bars that the system showed are hidden again.
                delay(300L)
                val monitor = target as ScreenOffMonitor
                runCatching { monitor.activity.kioskManager.hideSystemBars() }
            }
        }
    }
}
