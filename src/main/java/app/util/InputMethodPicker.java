/*
 * A static helper: show asks the context for InputMethodManager and opens its picker dialog, and
 * does nothing when the service lookup returns null.
 */
package app.util;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

/** Opens the system keyboard picker, so the student can switch to the allowed keyboard. */
public final class InputMethodPicker {
    private InputMethodPicker() {
    }

    public static void show(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showInputMethodPicker();
        }
    }
}
