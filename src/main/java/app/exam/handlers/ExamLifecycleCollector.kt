/*
 * Runs an ExamStateCollectorJob with mode 2 each time the activity reaches STARTED;
 * repeatOnLifecycle cancels it when the activity stops and starts it again on the next start.
 */
package app.exam.handlers

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.mirerex.exambrowser.ui.exam.ExamActivity
import kotlinx.coroutines.CoroutineScope

class ExamLifecycleCollector(private val activity: ExamActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) =
        activity.repeatOnLifecycle(Lifecycle.State.STARTED) { ExamStateCollectorJob(activity, 2).run() }
}
