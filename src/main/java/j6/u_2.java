package j6;

import java.util.LinkedHashSet;
import java.util.Set;

/** Kotlin's SetsKt under the name the code calls. */
public final class u_2 {
    private u_2() {
    }

    /** Set.plus(elements): a new LinkedHashSet, the set's elements first (as Kotlin's plus makes it). */
    public static <T> LinkedHashSet<T> a(Set<? extends T> set, Iterable<? extends T> elements) {
        LinkedHashSet<T> result = new LinkedHashSet<>(set);
        kotlin.collections.CollectionsKt.addAll(result, elements);
        return result;
    }

    /** setOf(elements) */
    @SafeVarargs
    public static <T> Set<T> b(T... elements) {
        return kotlin.collections.SetsKt.setOf(elements);
    }
}
