package app.exam.handlers;

/**
 * A bound function reference, such as {@code viewModel::reportViolation}: {@code receiver} is the bound receiver.
 * It is a Lambda underneath (Kotlin's FunctionReferenceImpl implements the raw Function type, which Java cannot
 * mix with a typed Function1); name and signature are kept for toString.
 */
public abstract class BoundFunctionReference extends kotlin.jvm.internal.Lambda<Object> {
    public final Object receiver;
    public final Class owner;
    public final String name;
    public final String signature;

    public BoundFunctionReference(int arity, Object receiver, Class owner, String name, String signature, int flags, int extraFlags) {
        super(arity);
        this.receiver = receiver;
        this.owner = owner;
        this.name = name;
        this.signature = signature;
    }

    @Override
    public String toString() {
        return "function " + name;
    }
}
