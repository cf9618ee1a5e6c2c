/*
 * Both helpers cast their argument to Result, so any other argument throws ClassCastException;
 * valueOf gives null for a failure.
 */
package results

/** Reads a boxed kotlin.Result (as it travels through generic code, e.g. a Flow<Result<T>>) for the Java side. */
object ResultBoxes {
    @JvmStatic
    fun exceptionOf(boxed: Any?): Throwable? = (boxed as Result<*>).exceptionOrNull()

    @JvmStatic
    fun valueOf(boxed: Any?): Any? = (boxed as Result<*>).getOrNull()
}
