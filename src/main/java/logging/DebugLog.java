package logging;

/** The logger under the name some callers use: {@link #logger} for the Java callers; log/warn hand on to {@link Logger}. */
public final class DebugLog {
    public static final logging.core.Logger logger = new logging.core.Logger();

    private DebugLog() {
    }

    public static void log(Object... args) {
        Logger.debug(args);
    }

    public static void warn(Object... args) {
        Logger.warn(args);
    }
}
