/*
 * For kind 0, builds a SessionData summary from the view model's session stats and passes it to a
 * SuspendTask on Dispatchers.Default. Any other kind fetches the config through
 * observeConfigUseCase, stores it on the view model and applies it only while the session is
 * Active or Loading. A failed fetch is logged, not rethrown.
 */
package app.exam.handlers

import com.mirerex.exambrowser.data.model.ExamState
import com.mirerex.exambrowser.data.model.ViolationType
import app.session.SessionData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logging.Logger

class ExamSessionSync(
    private val viewModel: ExamViewModel,
    private val kind: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            0 -> {
                val stats = viewModel.sessionStats
                // Elapsed time is in milliseconds; integer division truncates to whole minutes, so
                // 119,999 ms gives 1.
                val elapsed = System.currentTimeMillis() - stats.startTime
                val score = stats.score.value
                val violations = stats.violations
                // violationCount counts every recorded entry, including NONE, which no other count
                // includes.
                val summary = SessionData(
                    score = score,
                    violationCount = violations.size,
                    warningCount = violations.count { it.second == ViolationType.Severity.WARN },
                    blockCount = violations.count { it.second == ViolationType.Severity.BLOCK },
                    autoStopCount = violations.count { it.second == ViolationType.Severity.FATAL },
                    durationMinutes = (elapsed / 60_000).toInt(),
                    violationDetails = violations.mapTo(ArrayList(violations.size)) { "${it.first} [${it.second}]" },
                )
                Logger.debug(score, violations.size)
                // withContext suspends until the SuspendTask finishes, so invoke returns only
                // after the summary is handled.
                withContext(Dispatchers.Default, SuspendTask(viewModel, summary, null, 0) as suspend CoroutineScope.() -> Any?)
            }
            else -> {
                Logger.debug()
                val result = viewModel.observeConfigUseCase.execute("")
                result.onSuccess { config ->
                    viewModel.currentConfig = config
                    // In any other state the new config is stored but not applied.
                    if (viewModel.sessionState.value is ExamState.Active || viewModel.sessionState.value is ExamState.Loading)
                        ExamViewModel.applyConfig(viewModel, config)
                    Logger.debug(config.aiMode)
                }
                result.onFailure { e -> Logger.error(e.message) }
            }
        }
    }
}
