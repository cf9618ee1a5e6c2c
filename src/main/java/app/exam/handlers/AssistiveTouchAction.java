/*
 * Builds callbacks for the assistive touch overlay: each instance keeps an ExamActivity, the
 * overlay view and a kind, and invoke picks a branch by kind. Each branch first requires the
 * activity's examUIManager to be set. It then hands the view and a new ExamActivityAction to
 * ExamUiController.animatePress, with a different action code for each kind. Kind 0 does this only
 * after the exam has started; the other kinds do not check.
 */
package app.exam.handlers;

import app.sytarel.ExamUiController;
import com.mirerex.exambrowser.ui.exam.ExamActivity;
import com.mirerex.exambrowser.ui.exam.overlay.AssistiveTouchView;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class AssistiveTouchAction implements Function0<Object> {
    /**
     * Selects the branch in invoke: 0, 1 and 2 have their own cases, and every other value falls
     * to the default, which uses action code 13.
     */
    public final int kind;
    public final ExamActivity activity;
    public final AssistiveTouchView touchView;

    public AssistiveTouchAction(ExamActivity examActivity, AssistiveTouchView assistiveTouchView, int kind) {
        this.kind = kind;
        this.activity = examActivity;
        this.touchView = assistiveTouchView;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                ExamActivity activity = this.activity;
                AssistiveTouchView touchView = this.touchView;
                // Before the exam starts, kind 0 does nothing and still returns Unit, so a tap is
                // ignored rather than failing.
                if (activity.examStarted) {
                    // Throws when examUIManager has not been set yet.
                    if (activity.examUIManager == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("examUIManager");
                        throw null;
                    }
                    ExamUiController.animatePress(touchView, new ExamActivityAction(activity, 15));
                }
                return Unit.INSTANCE;
            }
            case 1: {
                ExamActivity activity = this.activity;
                AssistiveTouchView touchView = this.touchView;
                // Kinds 1, 2 and the default throw when examUIManager is unset even before the
                // exam starts, unlike kind 0.
                if (activity.examUIManager == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("examUIManager");
                    throw null;
                }
                ExamUiController.animatePress(touchView, new ExamActivityAction(activity, 16));
                return Unit.INSTANCE;
            }
            case 2: {
                ExamActivity activity = this.activity;
                AssistiveTouchView touchView = this.touchView;
                if (activity.examUIManager == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("examUIManager");
                    throw null;
                }
                ExamUiController.animatePress(touchView, new ExamActivityAction(activity, 11));
                return Unit.INSTANCE;
            }
            default: {
                ExamActivity activity = this.activity;
                AssistiveTouchView touchView = this.touchView;
                if (activity.examUIManager == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("examUIManager");
                    throw null;
                }
                ExamUiController.animatePress(touchView, new ExamActivityAction(activity, 13));
                return Unit.INSTANCE;
            }
        }
    }
}
