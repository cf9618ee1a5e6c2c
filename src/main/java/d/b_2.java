package d;

/** androidx.activity.result.ActivityResultCallback under the name the code implements. */
public interface b_2 extends androidx.activity.result.ActivityResultCallback<Object> {
}
