package u3;

/** OnFailureListener under the name the code implements. */
public interface f_2 extends com.google.android.gms.tasks.OnFailureListener {
}
