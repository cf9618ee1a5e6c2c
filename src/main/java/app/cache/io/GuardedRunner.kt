/*
 * Runs one ContainerFactory call while holding a semaphore permit, so concurrent runLimited
 * callers never exceed the semaphore's permit count.
 */
package app.cache.io

import app.di.ContainerFactory
import app.session.Session
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit
import kotlinx.coroutines.withContext

class GuardedRunner(
    private val snapshot: CacheSnapshot,
    private val session: Session,
    private val semaphore: Semaphore,
    private val fallback: FallbackSource
    ) {
    /**
     * withPermit releases the permit even when the call throws.
     */
    suspend fun runLimited(): DrawableEntry = semaphore.withPermit {
        withContext(EmptyCoroutineContext) {
            // The label is needed because plain this here is the coroutine scope, not the runner.
            ContainerFactory(type=5, monitor=this@GuardedRunner).invoke()
        }
    }
}
