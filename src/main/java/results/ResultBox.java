/*
 * Connects Kotlin's inline Result to Java. unbox turns either kind of box into the raw form,
 * exceptionOrNull tests that raw form for the failure marker, and toString renders a box with the
 * same test.
 */
package results;

/**
 * Kotlin's Result as Java code makes and reads it: an instance is a box ({@code new ResultBox(value)},
 * {@code .value}); the raw value inside is either the value or a {@code kotlin.Result.Failure} (see
 * {@code kotlin.ResultKt.createFailure}).
 */
public final class ResultBox {
    public final Object value;

    public ResultBox(Object value) {
        this.value = value;
    }

    /** Result.exceptionOrNull of a raw result value. */
    public static Throwable exceptionOrNull(Object raw) {
        return raw instanceof kotlin.Result.Failure ? ((kotlin.Result.Failure) raw).exception : null;
    }

    /** The raw value of a box: a {@code ResultBox}, or a boxed {@code kotlin.Result} from Kotlin code. */
    public static Object unbox(Object boxed) {
        // Normalises to the raw form: a ResultBox yields its field, and a boxed Result becomes
        // either a Failure wrapping its exception or its plain value; anything else is taken as
        // already raw.
        if (boxed instanceof ResultBox) {
            return ((ResultBox) boxed).value;
        }
        if (boxed instanceof kotlin.Result) {
            Throwable error = ResultBoxes.exceptionOf(boxed);
            return error != null ? kotlin.ResultKt.createFailure(error) : ResultBoxes.valueOf(boxed);
        }
        return boxed;
    }

    @Override
    public String toString() {
        Throwable error = exceptionOrNull(value);
        // A box holding 5 prints Success(5), and one holding a failure of IOException("x") prints
        // Failure(java.io.IOException: x).
        return error != null ? "Failure(" + error + ")" : "Success(" + value + ")";
    }
}
