/*
 * Handles a click on a dialog button for one of two screens, chosen by the type code given at
 * construction. Type 0 treats the payload as a Dialog and the host as ExamActivity. It dismisses
 * the dialog, stops the alarm once the exam has started, and writes the next session state into
 * the view model's state flow. Any other type treats the payload as a URL string and the host as
 * UpdateActivity, and opens the URL with a view intent. The payload and host must match the type,
 * or the casts throw ClassCastException.
 */
package app.exam.handlers;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.sytarel.ExamAlertController;
import com.mirerex.exambrowser.data.model.ExamState;
import com.mirerex.exambrowser.data.model.ViolationType;
import com.mirerex.exambrowser.ui.exam.ExamActivity;
import com.mirerex.exambrowser.ui.update.UpdateActivity;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class DialogClickListener implements View.OnClickListener {
    /**
     * Only 0 is matched explicitly; every other value falls through to the URL branch.
     */
    public final int type;
    public final Object payload;
    public final androidx.appcompat.app.AppCompatActivity host;

    public DialogClickListener(final Object payload, final androidx.appcompat.app.AppCompatActivity host, final int type) {
        this.type = type;
        this.payload = payload;
        this.host = host;
    }

    @Override
    public final void onClick(final View view) {
        final androidx.appcompat.app.AppCompatActivity hostActivity = this.host;
        final Object payload = this.payload;
        switch (this.type) {
            case 0: {
                final Dialog dialog = (Dialog) payload;
                final ExamActivity examActivity = (ExamActivity) hostActivity;
                dialog.dismiss();
                // The alarm controller is only read after the exam has started. A null controller
                // at that point throws the Kotlin uninitialized-property exception instead of
                // being skipped.
                if (examActivity.examStarted) {
                    ExamAlertController examAlertController = examActivity.examAlarmManager;
                    if (examAlertController == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("examAlarmManager");
                        throw null;
                    }
                    examAlertController.stopAlarm();
                }
                // Dismissing comes first, so the dialog is closed even if the controller check
                // above throws.
                final ExamViewModel examViewModel = examActivity.getViewModel();
                final kotlinx.coroutines.flow.MutableStateFlow sessionState = examViewModel.sessionState;
                // A running penalty moves the session to Penalized with ExitAttempt. Otherwise it
                // returns to Active with the same config.
                if (examViewModel.penaltyRunning) {
                    sessionState.setValue(new ExamState.Penalized(ViolationType.ExitAttempt.INSTANCE, 1, examViewModel.currentConfig()));
                    return;
                } else {
                    sessionState.setValue(new ExamState.Active(examViewModel.currentConfig()));
                    return;
                }
            }
            default: {
                final String url = (String) payload;
                final Context context = (UpdateActivity) hostActivity;
                // A blank or whitespace-only URL does nothing, so no intent is started for an
                // empty link.
                if (!StringsKt.isBlank(url)) {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
                return;
            }
        }
    }
}
