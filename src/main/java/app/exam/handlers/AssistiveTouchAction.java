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
            case 0:
                ExamActivity activity = this.activity;
                AssistiveTouchView assistiveTouchView = this.touchView;
                // Only kind 0 checks examStarted, and before the exam starts it does nothing. The
                // other kinds act at any time.
                if (activity.examStarted) {
                    // Stops through w6.i.h when examUIManager has not been set yet.
                    if (activity.examUIManager == null) {
                        w6.i.h("examUIManager");
                        throw null;
                    }
                    ExamUiController.pulse(assistiveTouchView, new ExamActivityAction(activity, 15));
                }
                return i6.l_2.a;
            case 1:
                ExamActivity activity2 = this.activity;
                AssistiveTouchView touchView = this.touchView;
                if (activity2.examUIManager == null) {
                    w6.i.h("examUIManager");
                    throw null;
                }
                ExamUiController.pulse(touchView, new ExamActivityAction(activity2, 16));
                return i6.l_2.a;
            case 2:
                ExamActivity activity3 = this.activity;
                AssistiveTouchView touchView2 = this.touchView;
                if (activity3.examUIManager == null) {
                    w6.i.h("examUIManager");
                    throw null;
                }
                ExamUiController.pulse(touchView2, new ExamActivityAction(activity3, 11));
                return i6.l_2.a;
            default:
                ExamActivity activity4 = this.activity;
                AssistiveTouchView touchView3 = this.touchView;
                if (activity4.examUIManager == null) {
                    w6.i.h("examUIManager");
                    throw null;
                }
                ExamUiController.pulse(touchView3, new ExamActivityAction(activity4, 13));
                return i6.l_2.a;
        }
    }
}
