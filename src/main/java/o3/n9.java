package o3;

import java.io.Closeable;

/** Kotlin's closeFinally (the end of {@code use {}}) under the name the code calls. */
public final class n9 {
    private n9() {
    }

    public static void a(Closeable closeable, Throwable cause) {
        kotlin.io.CloseableKt.closeFinally(closeable, cause);
    }
}
