package o3;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

/** Opens the system keyboard picker, so the student can switch to the allowed keyboard. */
public final class t9 {
    private t9() {
    }

    public static void a(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showInputMethodPicker();
        }
    }
}
