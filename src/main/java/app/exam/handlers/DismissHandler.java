/*
 * Dialog dismiss listener that sets ignoreFocusLoss back to false on an ExamActivity. For kinds 0
 * and 1 the activity comes directly from target; for any other kind it comes through an
 * ExamUiController's activity field. The dialog passed in is not used.
 */
package app.exam.handlers;

import app.sytarel.ExamUiController;
import com.mirerex.exambrowser.ui.exam.ExamActivity;
import kotlin.jvm.internal.Intrinsics;

public final class DismissHandler implements android.content.DialogInterface.OnDismissListener {
    public final int kind;
    public final Object target;

    public DismissHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onDismiss(android.content.DialogInterface dialogInterface) {
        switch (this.kind) {
            case 0: {
                ExamActivity activity = (ExamActivity) this.target;
                Intrinsics.checkNotNullParameter(activity, "activity");
                // Kinds 0 and 1 run the same code. The flag is cleared however the dialog was
                // closed, because a dialog is dismissed both after a button press and after a
                // cancel.
                activity.ignoreFocusLoss = false;
                return;
            }
            case 1: {
                ExamActivity activity = (ExamActivity) this.target;
                Intrinsics.checkNotNullParameter(activity, "activity");
                activity.ignoreFocusLoss = false;
                return;
            }
            default: {
                ExamUiController controller = (ExamUiController) this.target;
                Intrinsics.checkNotNullParameter(controller, "controller");
                controller.activity.ignoreFocusLoss = false;
                return;
            }
        }
    }
}
