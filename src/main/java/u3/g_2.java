package u3;

/** OnSuccessListener under the name the code implements; the code names its success method d. */
public interface g_2 extends com.google.android.gms.tasks.OnSuccessListener<Object> {
    void d(Object result);

    @Override
    default void onSuccess(Object result) {
        d(result);
    }
}
