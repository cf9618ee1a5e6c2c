package logging.core;

/** The logger under the name the Java callers use (static calls, an instance read from DebugLog.logger). */
public final class Logger {
    public static void debug(Object... args) {
        logging.Logger.debug(args);
    }

    public static void info(Object... args) {
        logging.Logger.info(args);
    }

    public static void warn(Object... args) {
        logging.Logger.warn(args);
    }

    public static void error(Object... args) {
        logging.Logger.error(args);
    }
}
