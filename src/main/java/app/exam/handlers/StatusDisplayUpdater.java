/*
 * Applies two kinds of status updates to the exam screen through the activity's ExamUiController.
 * The controller must already be initialized, or the Kotlin uninitialized-property exception is
 * thrown. In the battery branch it writes the percentage text and colours it. It then shows or
 * fades out the low-level warning, with 15 as the cut-off, and cancels any previous warningJob
 * before it launches a new one. The error branch only sets the status text and colour.
 */
package app.exam.handlers;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import app.home.HomeSuspendTask;
import app.sytarel.ExamUiController;
import app.ui.ExamUiFadeEndAction;
import com.mirerex.exambrowser.databinding.ActivityExamBinding;
import com.mirerex.exambrowser.mcode.R;
import com.mirerex.exambrowser.ui.exam.ExamActivity;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;

/**
 * Two-argument callback whose branch is chosen by type: 0 updates the battery level display, and
 * any other value shows an error banner.
 */
public final class StatusDisplayUpdater implements Function2<Object, Object, Object> {
    public final int type;
    public final ExamActivity activity;

    public StatusDisplayUpdater(final ExamActivity examActivity, final int type) {
        this.type = type;
        this.activity = examActivity;
    }

    @Override
    public final Object invoke(final Object value, final Object detail) {
        final Unit unit = Unit.INSTANCE;
        final ExamActivity examActivity = this.activity;
        // Both branches unbox this value. A non-Integer throws ClassCastException here, and a null
        // throws NullPointerException when it is unboxed in either branch.
        final Integer number = (Integer) value;
        switch (this.type) {
            case 0: {
                final int level = number;
                final boolean charging = (Boolean) detail;
                ExamUiController examUiController = examActivity.examUIManager;
                if (examUiController == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("examUIManager");
                    throw null;
                }
                final ActivityExamBinding binding = examUiController.binding;
                final TextView levelText = binding.levelText;
                final View warningView = binding.lowLevelWarning;
                levelText.setText(level + "%");
                // While charging, the level shows in the fixed #F44336 colour; otherwise the
                // theme's primary text colour is used.
                binding.levelText.setTextColor(charging ? Color.parseColor("#F44336") : ContextCompat.getColor(examUiController.activity, R.color.text_primary));
                // The cut-off is inclusive: 15 shows the warning and 16 hides it.
                final boolean isLow = level <= 15;
                // Only transitions act. A second call at level 10 while the warning is visible
                // changes neither the view nor the job.
                if (isLow && warningView.getVisibility() != View.VISIBLE) {
                    // Fade in the low level warning and restart its coroutine
                    warningView.setAlpha(0.0f);
                    warningView.setVisibility(View.VISIBLE);
                    warningView.animate().alpha(1.0f).setDuration(400L).start();
                    final Job previousJob = examUiController.warningJob;
                    if (previousJob != null) {
                        // Cancelling first keeps an older warning coroutine from running alongside
                        // the new one.
                        previousJob.cancel(null);
                    }
                    final CoroutineScope scope = examUiController.uiScope;
                    // If uiScope is null, no coroutine starts and warningJob is set to null, but
                    // the warning still fades in.
                    examUiController.warningJob = scope != null ? BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new HomeSuspendTask(examUiController, null, 11)) : null;
                } else if (!isLow && warningView.getVisibility() == View.VISIBLE) {
                    // The view is faded here, not hidden, so it stays VISIBLE until the end action
                    // runs. Calls during the 300 ms fade take this branch again.
                    warningView.animate().alpha(0.0f).setDuration(300L).withEndAction(new ExamUiFadeEndAction(10, examUiController)).start();
                }
                return unit;
            }
            default: {
                // The first argument is unused here. The message in detail is also ignored, and the
                // banner always reads "ERROR".
                number.intValue();
                final String message = (String) detail;
                // These checks run before the controller lookup, so a null message fails first
                // with the argument exception.
                Intrinsics.checkNotNullParameter(examActivity, "examActivity");
                Intrinsics.checkNotNullParameter(message, "message");
                ExamUiController examUiController = examActivity.examUIManager;
                if (examUiController != null) {
                    // The colour is the same #F44336 used for the charging level text.
                    examUiController.setStatusText("ERROR", "#F44336");
                    return unit;
                }
                Intrinsics.throwUninitializedPropertyAccessException("examUIManager");
                throw null;
            }
        }
    }
}
