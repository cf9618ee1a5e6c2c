package v6;

/** kotlin.jvm.functions.Function2 under the name the code implements. */
public interface p_2 extends kotlin.jvm.functions.Function2<Object, Object, Object> {
}
