package base;

/** Kotlin's Result.exceptionOrNull for a raw result value, under the name the code calls. */
public final class Result {
    private Result() {
    }

    public static Throwable exceptionOrNull(Object result) {
        return i6.h.a(result);
    }
}
