package app.exam.handlers

import com.mirerex.exambrowser.data.model.AppConfig
import com.mirerex.exambrowser.data.model.ExamState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlin.coroutines.Continuation
import kotlinx.coroutines.withContext

/**
 * Resolves the exam URL of the config: null when either URL is blank, otherwise
 * the local exam URL if it answers, else the cloud URL. Then switches the
 * session state to `Active(...)`.
 */
internal class ExamUrlResolver(
    private val config: AppConfig,
    private val viewModel: ExamViewModel
) : suspend (CoroutineScope) -> Unit {
    /** The shape ExamViewModel.applyConfig launches (its completion argument is null). */
    constructor(config: AppConfig, viewModel: ExamViewModel, completion: Continuation<*>?) : this(config, viewModel)

    override suspend fun invoke(scope: CoroutineScope) = invoke()

    internal suspend operator fun invoke() {
        if (config.examUrlCloud.isBlank() || config.examUrl.isBlank()) {
            config.resolvedExamUrl = null
        } else {
            // The check can block for about 4 s, so it runs on the IO dispatcher.
            val reachable = withContext(Dispatchers.IO) {
                SetupTaskContinuation(0, config).invoke()
            }
            config.resolvedExamUrl = if (reachable as Boolean) config.examUrl else config.examUrlCloud
        }
        // The state is published after resolvedExamUrl is written, so observers of Active see the
        // resolved URL.
        viewModel.sessionState.value = ExamState.Active(config)
    }
}
