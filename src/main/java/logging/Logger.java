/*
 * Static logging facade over Timber with one method per priority. Each method builds its text with
 * text and calls Timber only when that text is non-null, so a call without arguments writes
 * nothing.
 */
package logging;

import timber.log.Timber;

/**
 * The app's one logger, over Timber. The log calls' message texts were stripped from the code: a call logs
 * only its arguments (joined), and a call without arguments logs nothing.
 */
public final class Logger {
    private Logger() {
    }

    public static void debug(Object... args) {
        String text = text(args);
        if (text != null) {
            Timber.d(text);
        }
    }

    public static void info(Object... args) {
        String text = text(args);
        if (text != null) {
            Timber.i(text);
        }
    }

    public static void warn(Object... args) {
        String text = text(args);
        if (text != null) {
            Timber.w(text);
        }
    }

    public static void error(Object... args) {
        String text = text(args);
        if (text != null) {
            Timber.e(text);
        }
    }

    /**
     * Joins the arguments in order with ", " and prints a null element as "null", so debug("a", 3,
     * null) logs "a, 3, null"; a null or empty array returns null as the signal to skip.
     */
    private static String text(Object[] args) {
        if (args == null || args.length == 0) {
            return null;
        }
        StringBuilder text = new StringBuilder();
        for (int index = 0; index < args.length; index++) {
            if (index > 0) {
                text.append(", ");
            }
            text.append(args[index]);
        }
        // Timber formats its message when arguments follow; none do here, so a '%' stays as it is.
        return text.toString();
    }
}
