package i6;

/** Kotlin's Unit under the name the code reads: {@code i6.l_2.a} is {@code kotlin.Unit.INSTANCE}. */
public final class l_2 {
    public static final kotlin.Unit a = kotlin.Unit.INSTANCE;

    private l_2() {
    }
}
