/*
 * Button listener for the JavaScript dialogs. Types 0 (alert OK) and 1 (confirm OK) confirm the
 * pending JsResult. Any other type, such as 2 for the confirm Cancel button, cancels it, and the
 * page sees false from confirm().
 */
package app.sytarel;

import android.content.DialogInterface;
import android.webkit.JsResult;

public final class JsDialogClickListener implements DialogInterface.OnClickListener {
    public final int type;
    public final JsResult result;

    public JsDialogClickListener(JsResult result, int type) {
        this.type = type;
        this.result = result;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        JsResult jsResult = this.result;
        switch (this.type) {
            case 0:
                jsResult.confirm();
                break;
            case 1:
                jsResult.confirm();
                break;
            default:
                jsResult.cancel();
                break;
        }
    }
}
