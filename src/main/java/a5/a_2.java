package a5;

/** String concatenations that the code calls as helpers. */
public final class a_2 {
    private a_2() {
    }

    public static String m(String prefix, long value) {
        return prefix + value;
    }

    public static String o(String prefix, Object value, String suffix) {
        return prefix + value + suffix;
    }
}
