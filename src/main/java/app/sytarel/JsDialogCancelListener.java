/*
 * Cancel listener for the JavaScript dialogs that answers the pending JsResult with cancel. Each
 * type branch, 0 for alert, 1 for confirm and 2 for prompt, makes the same cancel call.
 */
package app.sytarel;

import android.content.DialogInterface;
import android.webkit.JsResult;

public final class JsDialogCancelListener implements DialogInterface.OnCancelListener {
    public final int type;
    public final JsResult result;

    public JsDialogCancelListener(JsResult result, int type) {
        this.type = type;
        this.result = result;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        JsResult jsResult = this.result;
        switch (this.type) {
            case 0:
                jsResult.cancel();
                break;
            case 1:
                jsResult.cancel();
                break;
            default:
                jsResult.cancel();
                break;
        }
    }
}
