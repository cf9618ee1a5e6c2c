package collections;

import java.util.Set;

/** Kotlin's setOf under the name the code calls. */
public final class Sets {
    private Sets() {
    }

    @SafeVarargs
    public static <T> Set<T> setOf(T... elements) {
        return kotlin.collections.SetsKt.setOf(elements);
    }
}
