package nullcheck;

import kotlin.jvm.internal.Intrinsics;

/** Kotlin's Intrinsics null checks under the name the code calls (the name comes first). */
public final class NullChecks {
    private NullChecks() {
    }

    public static void checkNotNullParameter(String paramName, Object value) {
        Intrinsics.checkNotNullParameter(value, paramName);
    }

    public static void checkNotNull(Object value) {
        Intrinsics.checkNotNull(value);
    }

    public static void checkNotNull(Object value, String message) {
        Intrinsics.checkNotNull(value, message);
    }
}
