package i6;

/** Kotlin's Triple as the code reads it: b = first, c = second, d = third. */
public final class j_2 {
    public final Object b;
    public final Object c;
    public final Object d;

    public j_2(Object first, Object second, Object third) {
        this.b = first;
        this.c = second;
        this.d = third;
    }

    public kotlin.Triple<Object, Object, Object> toTriple() {
        return new kotlin.Triple<>(b, c, d);
    }

    @Override
    public String toString() {
        return "(" + b + ", " + c + ", " + d + ")";
    }
}
