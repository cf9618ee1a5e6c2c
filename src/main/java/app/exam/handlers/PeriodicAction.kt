package app.exam.handlers

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

/** Runs [action] at once and then every [seconds] seconds for as long as the launching scope is active. */
class PeriodicAction(
    private val action: () -> Any?,
    private val seconds: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        while (scope.isActive) {
            action()
            delay(seconds * 1000L)
        }
    }
}
