package app.home;

import android.app.Dialog;
import android.view.View;

import com.mirerex.exambrowser.ui.home.HomeActivity;

/**
 * Closes the given dialog on click. Both kinds behave the same, so kind does not change behaviour.
 */
public final class DismissDialogListener implements View.OnClickListener {
    public final int kind;
    public final Dialog dialog;

    public DismissDialogListener(Dialog dialog, int i) {
        this.kind = i;
        this.dialog = dialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = kind;
        Dialog dialog = this.dialog;
        switch (i) {
            case 0: {
                int flag = HomeActivity.DEFAULT_FLAG;
                w6.i.e("$dialog", dialog);
                dialog.dismiss();
                return;
            }
            default: {
                int flag = HomeActivity.DEFAULT_FLAG;
                w6.i.e("$dialog", dialog);
                dialog.dismiss();
                return;
            }
        }
    }
}
