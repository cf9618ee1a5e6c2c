package j6;

/** Kotlin's collectionSizeOrDefault(10) under the name the code calls. */
public final class k_2 {
    private k_2() {
    }

    public static int e(Iterable<?> iterable) {
        return kotlin.collections.CollectionsKt.collectionSizeOrDefault(iterable, 10);
    }
}
