/*
 * Resumes a stored continuation with the outcome of a task and routes any failure that escapes
 * this machinery to one reporting path. Subclasses supply the state (j), how that state maps to a
 * value (h) or a throwable (f), the continuation (d()) and a hook c that is called when the
 * context's job is found to be no longer active. The mode field d decides whether the job is
 * consulted.
 */
package f7

import java.util.concurrent.CancellationException
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal abstract class d0_2<in T>(
    var d: Int
) : m7.i(0L, m7.k_2.g) {
    abstract fun j(): Any?
    open fun h(state: Any?): Any? = state

    abstract fun c(state: Any?, cause: CancellationException?)
    abstract fun d(): Continuation<T>

    open fun f(stateValue: Any?): Throwable? =
        (stateValue as? l_2)?.a

    /**
     * Order of choice: a throwable from f(value) wins, then an inactive job in modes 1 or 2,
     * otherwise h(value) resumes normally. Any throwable thrown here becomes the first argument of
     * i.
     */
    override fun run() {
        val taskState = c
        var fault: Throwable? = null
        var result: Result<Unit> = Result.success(Unit)
        try {
            val delegate = d() as k7.g_2<T>
            val continuation = delegate.f
            val countOrElement = delegate.h_2
            val context = continuation.context
            val oldValue = k7.a_2.m(context, countOrElement)
            // The value k7.a_2.m returns is restored in the finally block only when there is no
            // completion from v_2.u or its R() returns true.
            val undispatchedCompletion = if (oldValue !== k7.a_2.f) {
                v_2.u(continuation, context, oldValue)
            } else {
                null
            }
            try {
                val currentContext = continuation.context
                val value = j()
                val exception = f(value)
                val job = if (exception == null) {
                    // Modes 1 and 2 observe cancellation of the job in the context
                    when (d) {
                        1, 2 -> currentContext[r_2.c] as v0_2?
                        else -> null
                    }
                } else {
                    null
                }
                if (job != null && !job.a()) {
                    val e = job.k()
                    c(value, e)
                    continuation.resumeWith(Result.failure(e))
                } else if (exception != null) {
                    continuation.resumeWith(Result.failure(exception))
                } else {
                    continuation.resume(h(value) as T)
                }
            } finally {
                if (undispatchedCompletion == null || undispatchedCompletion.R()) {
                    k7.a_2.g(context, oldValue)
                }
            }
        } catch (e: Throwable) {
            fault = e
        }
        try {
            taskState.javaClass
        } catch (t: Throwable) {
            result = Result.failure(t)
        }
        i(fault, result.exceptionOrNull())
    }

    /**
     * Does nothing when both are null; when both exist, the second is attached to the first as
     * suppressed, and the result is wrapped in u_2 and passed to v_2.l with the continuation's
     * context.
     */
    fun i(originalException: Throwable?, handledException: Throwable?) {
        if (originalException == null && handledException == null) return
        if (originalException != null && handledException != null) {
            originalException.addSuppressed(handledException)
        }
        val exception = originalException ?: handledException
        val errorMsg = "Fatal exception in coroutines machinery for " + this + ". " +
                "Please read KDoc to 'handleFatalException' method and report this incident to maintainers"
        v_2.l(u_2(errorMsg, exception!!), d().context)
    }
}
