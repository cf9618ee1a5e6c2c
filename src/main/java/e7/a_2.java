package e7;

import java.nio.charset.Charset;

/** Kotlin's Charsets under the name the code reads: a = UTF_8. */
public final class a_2 {
    public static final Charset a = kotlin.text.Charsets.UTF_8;

    private a_2() {
    }
}
