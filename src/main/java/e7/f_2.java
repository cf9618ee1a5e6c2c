package e7;

/** Kotlin's String.trimIndent under the name the code calls. */
public final class f_2 {
    private f_2() {
    }

    public static String b(String text) {
        return kotlin.text.StringsKt.trimIndent(text);
    }
}
