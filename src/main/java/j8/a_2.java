package j8;

/** Timber's Forest under the name the code reads: a. */
public final class a_2 {
    public static final p4.e_2 a = new p4.e_2();

    private a_2() {
    }
}
