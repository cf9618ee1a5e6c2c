package j6;

import java.util.Set;

/** Kotlin's Iterable.toSet under the name the code calls. */
public final class i {
    private i() {
    }

    public static <T> Set<T> t(Iterable<? extends T> iterable) {
        return kotlin.collections.CollectionsKt.toSet(iterable);
    }
}
