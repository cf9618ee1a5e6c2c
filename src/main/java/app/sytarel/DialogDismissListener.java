/*
 * Dismiss listener for the WebView's JavaScript dialogs that clears the activity's ignoreFocusLoss
 * flag once a dialog goes away. Each type, 0 for confirm, 1 for prompt and 2 for alert, resets the
 * flag in the same way.
 */
package app.sytarel;

import android.content.DialogInterface;

public final class DialogDismissListener implements DialogInterface.OnDismissListener {
    public final int type;
    public final ExamWebController controller;

    public DialogDismissListener(ExamWebController controller, int type) {
        this.type = type;
        this.controller = controller;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        switch (this.type) {
            case 0:
                this.controller.activity.ignoreFocusLoss = false;
                return;
            case 1:
                this.controller.activity.ignoreFocusLoss = false;
                return;
            default:
                this.controller.activity.ignoreFocusLoss = false;
                return;
        }
    }
}
