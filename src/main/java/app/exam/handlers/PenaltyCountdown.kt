package app.exam.handlers

import com.mirerex.exambrowser.data.model.ExamState
import com.mirerex.exambrowser.data.model.ViolationType
import kotlinx.coroutines.delay
import logging.Logger

/**
 * Penalty countdown: publishes `Penalized(...)` with the remaining seconds once
 * per second, starting at [seconds]. Afterwards, also when cancelled, it clears
 * `penaltyRunning` and switches back to `Active` if the state is still penalized.
 */
internal class PenaltyCountdown(
    private val seconds: Int,
    private val viewModel: ExamViewModel,
    private val violation: ViolationType
) {
    internal suspend operator fun invoke() {
        val state = viewModel.sessionState
        try {
            var remaining = seconds
            // With seconds = 3, the states 3, 2 and 1 are published a second apart. Zero or less
            // publishes nothing.
            while (remaining > 0) {
                state.value = ExamState.Penalized(violation, remaining, viewModel.currentConfig)
                delay(1000L)
                remaining--
            }
        } finally {
            viewModel.penaltyRunning = false
            // Only a state that is still penalized is replaced, so a state set elsewhere in the
            // meantime is kept.
            if (state.value is ExamState.Penalized) {
                state.value = ExamState.Active(viewModel.currentConfig)
            }
            Logger.debug()
        }
    }
}
