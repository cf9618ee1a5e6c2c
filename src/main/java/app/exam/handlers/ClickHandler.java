/*
 * Dialog button listener whose kind chooses the effect: kind 0 finishes the ExamActivity in
 * target, kind 1 runs the ExamActivityAction in target, and any other kind cancels the
 * JsPromptResult in target.
 */
package app.exam.handlers;

import android.webkit.JsPromptResult;

import com.mirerex.exambrowser.ui.exam.ExamActivity;
import kotlin.jvm.internal.Intrinsics;

public final class ClickHandler implements android.content.DialogInterface.OnClickListener {
    public final int kind;
    /**
     * Must hold the type its kind expects, or the cast in onClick throws ClassCastException; a
     * null target throws NullPointerException.
     */
    public final Object target;

    public ClickHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(android.content.DialogInterface dialogInterface, int which) {
        switch (this.kind) {
            case 0:
                ExamActivity activity = (ExamActivity) this.target;
                Intrinsics.checkNotNullParameter(activity, "activity");
                activity.finish();
                return;
            case 1:
                ((ExamActivityAction) this.target).invoke();
                return;
            default:
                JsPromptResult result = (JsPromptResult) this.target;
                Intrinsics.checkNotNullParameter(result, "result");
                result.cancel();
                return;
        }
    }
}
