package o3;

/** Kotlin's ResultKt under the name the code calls. */
public final class m0_2 {
    private m0_2() {
    }

    /** createFailure: the raw failure value (a kotlin.Result.Failure). */
    public static Object a(Throwable exception) {
        return kotlin.ResultKt.createFailure(exception);
    }

    /** throwOnFailure: rethrows when the raw result is a failure. */
    public static void b(Object result) {
        kotlin.ResultKt.throwOnFailure(result);
    }
}
