package i6;

/**
 * Kotlin's Result under the name the code uses. An instance is a box that Java code makes and reads
 * itself ({@code new h(value)}, {@code .b}); the raw value inside is either the value or a
 * {@code kotlin.Result.Failure} (see {@link o3.m0_2#a}).
 */
public final class h {
    public final Object b;

    public h(Object value) {
        this.b = value;
    }

    /** Result.exceptionOrNull of a raw result value. */
    public static Throwable a(Object raw) {
        return raw instanceof kotlin.Result.Failure ? ((kotlin.Result.Failure) raw).exception : null;
    }

    /** The raw value of a box: an {@code h}, or a boxed {@code kotlin.Result} from Kotlin code. */
    public static Object c(Object boxed) {
        if (boxed instanceof h) {
            return ((h) boxed).b;
        }
        if (boxed instanceof kotlin.Result) {
            Throwable error = ResultBoxes.exceptionOf(boxed);
            return error != null ? kotlin.ResultKt.createFailure(error) : ResultBoxes.valueOf(boxed);
        }
        return boxed;
    }

    @Override
    public String toString() {
        Throwable error = a(b);
        return error != null ? "Failure(" + error + ")" : "Success(" + b + ")";
    }
}
