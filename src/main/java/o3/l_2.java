package o3;

import kotlin.ranges.RangesKt;

/** Kotlin's ranges helpers under the name the code calls. */
public final class l_2 {
    private l_2() {
    }

    /** coerceIn */
    public static float a(float value, float minimum, float maximum) {
        return RangesKt.coerceIn(value, minimum, maximum);
    }

    /** coerceAtMost */
    public static int b(int value, int maximum) {
        return RangesKt.coerceAtMost(value, maximum);
    }
}
