package app.exam.handlers;

import android.content.Context;
import android.text.Editable;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mirerex.exambrowser.ui.exam.ExamActivity;
import com.mirerex.exambrowser.ui.exam.overlay.PenaltyOverlayView;

import app.sytarel.ExamWebController;
import o3.t9;

/**
 * Shared click listener. kind selects both the action and the type target is cast to, so a
 * mismatched pair fails with ClassCastException on click.
 */
public final class DialogActionListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public DialogActionListener(int kind, Object tag) {
        this.kind = kind;
        this.target = tag;
    }

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0:
                g.f_2 dialog = (g.f_2) target;
                int defaultMode = ExamActivity.DEFAULT_MODE;
                dialog.dismiss();
                break;
            case 1:
                ((com.google.android.material.datepicker.n_2) target).C();
                throw null;
            case 2:
                PenaltyOverlayView overlayView = (PenaltyOverlayView) target;
                int initialState = PenaltyOverlayView.INITIAL_STATE;
                Context context = overlayView.getContext(); w6.i.d("getContext(...)", context);
                t9.a(context);
                break;
            case 3:
                s4.d_2 clearDelegate = (s4.d_2) target;
                // Nothing happens when the delegate has no edit text. The text is cleared only
                // when it is non-null.
                EditText editText = clearDelegate.i;
                if (editText != null) {
                    Editable text = editText.getText();
                    if (text != null) {
                        text.clear();
                    }
                    clearDelegate.p();
                }
                break;
            case 4:
                s4.i iconDelegate = (s4.i) target;
                iconDelegate.t();
                break;
            case 5:
                // toggles password visibility while keeping the cursor position
                s4.t_2 toggleDelegate = (s4.t_2) target;
                TextView textView = toggleDelegate.f;
                if (textView != null) {
                    // The selection end is read before the transformation is swapped, because
                    // swapping it can move the cursor. A negative value, meaning no selection, is
                    // not restored.
                    int selectionEnd = textView.getSelectionEnd();
                    TextView currentField = toggleDelegate.f;
                    // A field that is not masked becomes masked, and a masked field is shown as
                    // plain text.
                    if (currentField == null || !(currentField.getTransformationMethod() instanceof PasswordTransformationMethod)) {
                        toggleDelegate.f.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    } else {
                        toggleDelegate.f.setTransformationMethod(null);
                    }
                    if (selectionEnd >= 0) {
                        toggleDelegate.f.setSelection(selectionEnd);
                    }
                    toggleDelegate.p();
                }
                break;
            default:
                // Every kind above 5 is treated as an ExamWebController.
                ExamWebController webController = (ExamWebController) target;
                w6.i.e("this$0", webController);
                webController.removeOverlay();
                break;
        }
    }
}
