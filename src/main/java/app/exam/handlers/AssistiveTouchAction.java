package app.exam.handlers;

import app.sytarel.ExamUiController;
import com.mirerex.exambrowser.ui.exam.ExamActivity;
import com.mirerex.exambrowser.ui.exam.overlay.AssistiveTouchView;

/**
 * Each kind pulses the touch view and then runs an ExamActivityAction with code 15, 16, 11 or 13
 * for kinds 0, 1, 2 and default.
 */
public final class AssistiveTouchAction implements v6.a_2 {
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
                // Only kind 0 checks examStarted, and before the exam starts it does nothing. The
                // other kinds act at any time.
                if (activity.examStarted) {
                    // Throws when examUIManager has not been set yet.
                    if (activity.examUIManager == null) {
                        w6.i.h("examUIManager");
                        throw null;
                    }
                    ExamUiController.animatePress(touchView, new ExamActivityAction(activity, 15));
                }
                return i6.l_2.a;
            }
            case 1: {
                ExamActivity activity = this.activity;
                AssistiveTouchView touchView = this.touchView;
                if (activity.examUIManager == null) {
                    w6.i.h("examUIManager");
                    throw null;
                }
                ExamUiController.animatePress(touchView, new ExamActivityAction(activity, 16));
                return i6.l_2.a;
            }
            case 2: {
                ExamActivity activity = this.activity;
                AssistiveTouchView touchView = this.touchView;
                if (activity.examUIManager == null) {
                    w6.i.h("examUIManager");
                    throw null;
                }
                ExamUiController.animatePress(touchView, new ExamActivityAction(activity, 11));
                return i6.l_2.a;
            }
            default: {
                ExamActivity activity = this.activity;
                AssistiveTouchView touchView = this.touchView;
                if (activity.examUIManager == null) {
                    w6.i.h("examUIManager");
                    throw null;
                }
                ExamUiController.animatePress(touchView, new ExamActivityAction(activity, 13));
                return i6.l_2.a;
            }
        }
    }
}
