package p4;

/**
 * The log facade that the code reads as {@code j8.a_2.a} (Timber's Forest): static h = debug, j = error,
 * y = warn (Java callers), and the instance forms for Kotlin callers. All hand on to {@link logging.Logger}.
 */
public final class e_2 {
    public static void h(Object... args) {
        logging.Logger.debug(args);
    }

    public static void j(Object... args) {
        logging.Logger.error(args);
    }

    public static void y(Object... args) {
        logging.Logger.warn(args);
    }

    /** Kotlin callers: {@code j8.a_2.a.h(x)}. */
    public void h(Object arg) {
        logging.Logger.debug(arg);
    }
}
