/*
 * Records a single violation. It resolves the violation's severity from the current config,
 * appends the pair to the session stats, subtracts that severity's penalty from the score and
 * emits the violation on the event channel. It then either ends the session or starts a freeze.
 * The session moves to SecurityViolation when counted violations exceed the configured maximum or
 * when the severity is FATAL. BLOCK launches a PenaltyCountdown in viewModelScope unless one is
 * already running or freezing is disabled.
 */
package app.exam.handlers

import androidx.lifecycle.viewModelScope
import com.mirerex.exambrowser.data.model.ExamState
import com.mirerex.exambrowser.data.model.ViolationType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import logging.Logger

class ViolationRecorder(
    private val viewModel: ExamViewModel,
    private val violation: ViolationType,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val stats = viewModel.sessionStats
        val config = viewModel.currentConfig()
        val severity = violation.resolveSeverity(config)
        stats.violations.add(Pair(violation, severity))
        val penalty = when (severity) {
            ViolationType.Severity.NONE      -> 0
            ViolationType.Severity.WARN      -> 2
            ViolationType.Severity.BLOCK     -> 5
            ViolationType.Severity.FATAL     -> 20
        }
        // The score is floored at zero: a score of 3 with a BLOCK penalty of 5 becomes 0, not -2.
        stats.score.value = (stats.score.value - penalty).coerceAtLeast(0)
        Logger.debug(violation, severity, stats.score.value)
        viewModel.eventChannel.emit(violation)
        // The config is read again after the suspending emit, and the branch below resolves
        // severity against this later read, so it can differ from the severity used for the
        // penalty.
        val latestConfig = viewModel.currentConfig()
        // Past max_violation_count recorded violations (NONE entries not counted) the session stops
        // as on a FATAL one.
        val maxCount = latestConfig.maxViolationCount
        val counted = stats.violations.count { it.second != ViolationType.Severity.NONE }
        // Holds when 1 <= maxCount < counted. With a maximum of 3, the fourth counted violation
        // stops the session. A maximum of 0 or less never triggers, and neither does a NONE
        // violation.
        if (maxCount in 1 until counted && severity != ViolationType.Severity.NONE) {
            viewModel.penaltyJob?.cancel()
            viewModel.penaltyRunning = false
            viewModel.sessionState.value = ExamState.SecurityViolation("Batas pelanggaran terlampaui ($counted dari maksimal $maxCount): $violation")
            return
        }
        when (violation.resolveSeverity(latestConfig)) {
            ViolationType.Severity.NONE -> {}
            ViolationType.Severity.WARN -> {}
            ViolationType.Severity.BLOCK -> {
                // Returns without launching a second countdown while one runs.
                if (viewModel.penaltyRunning || !viewModel.currentConfig.enableFreeze) return
                // A freeze duration of 0 or less is treated as 1.
                val sec = viewModel.currentConfig.freezeDuration.takeIf { it >0 } ?: 1
                viewModel.penaltyRunning = true
                viewModel.penaltyJob = viewModel.viewModelScope.launch { PenaltyCountdown(sec, viewModel, violation)() }
            }
            ViolationType.Severity.FATAL -> {
                viewModel.penaltyJob?.cancel()
                viewModel.penaltyRunning = false
                viewModel.sessionState.value = ExamState.SecurityViolation(violation.toString())
            }
        }
    }
}
