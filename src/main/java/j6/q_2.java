package j6;

import java.util.List;

/** Kotlin's emptyList() under the name the code reads: b. */
public final class q_2 {
    public static final List<Object> b = kotlin.collections.CollectionsKt.emptyList();

    private q_2() {
    }
}
