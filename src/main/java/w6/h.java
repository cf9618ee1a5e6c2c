package w6;

/**
 * A bound function reference (Kotlin's FunctionReferenceImpl) under the name the code extends: {@code c} is the
 * bound receiver. It is a Lambda underneath (FunctionReferenceImpl's raw Function type cannot be mixed with the
 * typed {@code v6.l_2} in Java); name and signature are kept for toString.
 */
public abstract class h extends kotlin.jvm.internal.Lambda<Object> {
    public final Object c;
    public final Class owner;
    public final String name;
    public final String signature;

    public h(int arity, Object receiver, Class owner, String name, String signature, int flags, int extraFlags) {
        super(arity);
        this.c = receiver;
        this.owner = owner;
        this.name = name;
        this.signature = signature;
    }

    @Override
    public String toString() {
        return "function " + name;
    }
}
