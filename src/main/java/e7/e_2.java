package e7;

import java.util.List;
import kotlin.text.StringsKt;

/** Kotlin's StringsKt under the name the code calls. */
public final class e_2 {
    private e_2() {
    }

    /** split(delimiters) */
    public static List<String> C(CharSequence text, String[] delimiters) {
        return StringsKt.split(text, delimiters, false, 0);
    }

    /** substringAfter(delimiter, missingDelimiterValue) */
    public static String F(String text, String delimiter, String missingDelimiterValue) {
        return StringsKt.substringAfter(text, delimiter, missingDelimiterValue);
    }

    /** trim() */
    public static CharSequence J(CharSequence text) {
        return StringsKt.trim(text);
    }

    /** contains(other, ignoreCase) */
    public static boolean l(CharSequence text, CharSequence other, boolean ignoreCase) {
        return StringsKt.contains(text, other, ignoreCase);
    }

    /** isBlank() */
    public static boolean t(CharSequence text) {
        return StringsKt.isBlank(text);
    }

    /** lastIndexOf(string); the code's last argument is the defaults mask (startIndex = last index, ignoreCase = false). */
    public static int v(CharSequence text, String string, int defaultsMask) {
        return StringsKt.lastIndexOf(text, string, StringsKt.getLastIndex(text), false);
    }
}
