package v6;

/** kotlin.jvm.functions.Function1 under the name the code implements. */
public interface l_2 extends kotlin.jvm.functions.Function1<Object, Object> {
}
