package w6;

/** kotlin.jvm.internal.Lambda under the name the code extends. */
public abstract class j_2 extends kotlin.jvm.internal.Lambda<Object> {
    public j_2(int arity) {
        super(arity);
    }
}
