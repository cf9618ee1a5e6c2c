/*
 * Checks the text typed into the exit dialog against the configured exit password and rescue code.
 * A match with either value dismisses the dialog and finishes ExamActivity. A wrong entry always
 * clears the field and shows an error. If the exam has started, a wrong entry also shakes the
 * field, vibrates, starts the alarm and launches ExitAttemptTask on the activity's lifecycle scope
 * on the main dispatcher.
 */
package app.exam.handlers;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;

import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.lifecycle.LifecycleOwnerKt;

import app.sytarel.ExamAlertController;
import app.sytarel.ExamUiController;
import com.mirerex.exambrowser.data.model.AppConfig;
import com.mirerex.exambrowser.ui.exam.ExamActivity;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

public final class ExitPasswordClickListener implements View.OnClickListener {
    public final EditText passwordField;
    public final ExamActivity activity;
    public final Dialog dialog;

    public ExitPasswordClickListener(final Dialog dialog, final EditText editText, final ExamActivity examActivity) {
        this.passwordField = editText;
        this.activity = examActivity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(final View view) {
        final EditText editText = this.passwordField;
        final String input = editText.getText().toString();
        final ExamActivity examActivity = this.activity;
        final ExamViewModel examViewModel = examActivity.getViewModel();
        Intrinsics.checkNotNullParameter(input, "input");
        final AppConfig config = examViewModel.currentConfig();
        // The comparison is an exact, case-sensitive String.equals. No count of wrong attempts is
        // kept here, so each miss triggers the full response again.
        if (input.equals(config.getExitPassword()) || input.equals(config.getRescueCode())) {
            this.dialog.dismiss();
            examActivity.finish();
            return;
        }
        if (examActivity.examStarted) {
            // This null check runs before the animation, so an uninitialized UI controller throws
            // before any feedback starts. The same field is read and checked again below.
            if (examActivity.examUIManager == null) {
                Intrinsics.throwUninitializedPropertyAccessException("examUIManager");
                throw null;
            }
            // The keyframes are evenly spaced over 300 ms, so the field moves through 0, 20, -20,
            // 10, -10 and 0 px, 60 ms per step.
            ObjectAnimator shakeAnimator = ObjectAnimator.ofFloat(editText, View.TRANSLATION_X,
                    new float[]{0.0f, 20.0f, -20.0f, 10.0f, -10.0f, 0.0f});
            shakeAnimator.setDuration(300L);
            shakeAnimator.start();
            ExamUiController examUiController = examActivity.examUIManager;
            if (examUiController == null) {
                Intrinsics.throwUninitializedPropertyAccessException("examUIManager");
                throw null;
            }
            examUiController.vibrateAlert();
            ExamAlertController examAlertController = examActivity.examAlarmManager;
            if (examAlertController == null) {
                Intrinsics.throwUninitializedPropertyAccessException("examAlarmManager");
                throw null;
            }
            examAlertController.startAlarm();
            LifecycleCoroutineScope lifecycleScope = LifecycleOwnerKt.getLifecycleScope(examActivity);
            // The exit attempt is reported from a coroutine tied to the activity lifecycle, so it
            // is cancelled if the activity is destroyed before it runs.
            BuildersKt.launch(lifecycleScope, Dispatchers.getMain(), CoroutineStart.DEFAULT, new ExitAttemptTask(examActivity, null));
        }
        // This runs on every wrong entry, whether or not the exam has started.
        Editable text = editText.getText();
        if (text != null) {
            text.clear();
        }
        // The error is set after clearing, so the empty field carries the fixed message.
        editText.setError("Kata sandi salah");
    }
}
