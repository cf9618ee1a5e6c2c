package v6;

/** kotlin.jvm.functions.Function0 under the name the code implements. */
public interface a_2 extends kotlin.jvm.functions.Function0<Object> {
}
