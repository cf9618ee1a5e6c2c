/*
 * One click listener class serves several unrelated buttons, picking its action from kind and
 * casting target to the type that action needs. Kind 0 dismisses a dialog, kind 2 opens the input
 * method picker from a penalty overlay, kind 3 clears a text input, kind 4 opens an autocomplete
 * dropdown and kind 5 toggles password masking. Any other kind removes the exam web controller's
 * overlay. Whoever creates it must pair each kind with a target of the matching type, or the cast
 * throws ClassCastException on click.
 */
package app.exam.handlers;

import android.content.Context;
import android.text.Editable;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.util.InputMethodPicker;
import com.mirerex.exambrowser.ui.exam.overlay.PenaltyOverlayView;

import app.sytarel.ExamWebController;
import kotlin.jvm.internal.Intrinsics;

public final class DialogActionListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public DialogActionListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0:
                androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) target;
                dialog.dismiss();
                break;
            case 1:
                throw null;
            case 2:
                PenaltyOverlayView overlayView = (PenaltyOverlayView) target;
                // The context is taken from the overlay view and null-checked before the picker is
                // shown.
                Context context = overlayView.getContext(); Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
                InputMethodPicker.show(context);
                break;
            case 3:
                com.google.android.material.textfield.TextInputLayout clearDelegate = (com.google.android.material.textfield.TextInputLayout) target;
                EditText editText = clearDelegate.getEditText();
                // With no EditText attached, nothing is cleared and the end icon is left
                // untouched.
                if (editText != null) {
                    Editable text = editText.getText();
                    if (text != null) {
                        text.clear();
                    }
                    // Refreshing after the clear keeps the end icon's drawable state in step with
                    // the now empty text.
                    clearDelegate.refreshEndIconDrawableState();
                }
                break;
            case 4:
                android.widget.AutoCompleteTextView iconDelegate = (android.widget.AutoCompleteTextView) target;
                iconDelegate.showDropDown();
                break;
            case 5:
                // toggles password visibility while keeping the cursor position
                com.google.android.material.textfield.TextInputLayout toggleDelegate = (com.google.android.material.textfield.TextInputLayout) target;
                TextView textView = toggleDelegate.getEditText();
                if (textView != null) {
                    // The selection end is read before the transformation changes so it can be
                    // restored afterwards; a value below 0 means there is no selection, and none
                    // is restored.
                    int selectionEnd = textView.getSelectionEnd();
                    TextView currentField = toggleDelegate.getEditText();
                    // An unmasked field becomes masked; a masked one is shown as plain text.
                    if (currentField == null || !(currentField.getTransformationMethod() instanceof PasswordTransformationMethod)) {
                        toggleDelegate.getEditText().setTransformationMethod(PasswordTransformationMethod.getInstance());
                    } else {
                        toggleDelegate.getEditText().setTransformationMethod(null);
                    }
                    if (selectionEnd >= 0) {
                        toggleDelegate.getEditText().setSelection(selectionEnd);
                    }
                    toggleDelegate.refreshEndIconDrawableState();
                }
                break;
            default:
                // Every kind above 5 or below 0 lands here, so target must be an
                // ExamWebController.
                ExamWebController webController = (ExamWebController) target;
                Intrinsics.checkNotNullParameter(webController, "webController");
                webController.removeOverlay();
                break;
        }
    }
}
