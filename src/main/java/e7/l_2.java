package e7;

/** Kotlin's String.toIntOrNull under the name the code calls. */
public final class l_2 {
    private l_2() {
    }

    public static Integer d(String text) {
        return kotlin.text.StringsKt.toIntOrNull(text);
    }
}
