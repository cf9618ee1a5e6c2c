/*
 * Closes the dialog it was built with when the view is clicked. Both branches do the same thing,
 * so the kind value makes no difference to the behaviour.
 */
package app.home;

import android.app.Dialog;
import android.view.View;
import kotlin.jvm.internal.Intrinsics;

public final class DismissDialogListener implements View.OnClickListener {
    public final int kind;
    public final Dialog dialog;

    /**
     * The dialog must be non-null, because either branch checks it before dismissing.
     */
    public DismissDialogListener(Dialog dialog, int kind) {
        this.kind = kind;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        Dialog dialog = this.dialog;
        switch (this.kind) {
            case 0: {
                Intrinsics.checkNotNullParameter(dialog, "$dialog");
                dialog.dismiss();
                return;
            }
            default: {
                Intrinsics.checkNotNullParameter(dialog, "$dialog");
                dialog.dismiss();
                return;
            }
        }
    }
}
