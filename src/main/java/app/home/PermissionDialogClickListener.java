package app.home;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.mirerex.exambrowser.data.model.AppConfig;
import com.mirerex.exambrowser.ui.home.HomeActivity;

import o3.t9;

/**
 * Button handler for the home screen's permission and settings dialogs. kind picks the action and
 * the button index is ignored.
 */
public final class PermissionDialogClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final HomeActivity activity;

    public PermissionDialogClickListener(HomeActivity HomeActivity, int i) {
        this.kind = i;
        this.activity = HomeActivity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        int type = kind;
        HomeActivity HomeActivity = this.activity;
        switch (type) {
            case 0: {
                int flag = HomeActivity.DEFAULT_FLAG;
                // Opens the overlay permission page for this package only, through
                // overlayPermissionLauncher so its result comes back to the activity.
                HomeActivity.overlayPermissionLauncher.launch(new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.parse("package:" + HomeActivity.getPackageName())));
                return;
            }
            case 1: {
                int flag = HomeActivity.DEFAULT_FLAG;
                w6.i.e("this$0", HomeActivity);
                // Declining shows the denied dialog again, so the user cannot leave the permission
                // prompts by cancelling.
                HomeActivity.showPermissionDeniedDialog();
                return;
            }
            case 2: {
                int flag = HomeActivity.DEFAULT_FLAG;
                w6.i.e("this$0", HomeActivity);
                AppConfig AppConfig = HomeActivity.appConfig;
                // Does nothing while appConfig is still null.
                if (AppConfig != null) {
                    HomeActivity.proceedWithConfig(AppConfig);
                    return;
                }
                return;
            }
            case 3: {
                int flag = HomeActivity.DEFAULT_FLAG;
                t9.a(HomeActivity);
                return;
            }
            case 4: {
                int flag = HomeActivity.DEFAULT_FLAG;
                HomeActivity.notificationPolicyLauncher.launch(new Intent("android.settings.NOTIFICATION_POLICY_ACCESS_SETTINGS"));
                return;
            }
            case 5: {
                int flag = HomeActivity.DEFAULT_FLAG;
                w6.i.e("this$0", HomeActivity);
                HomeActivity.showPermissionDeniedDialog();
                return;
            }
            default: {
                int flag = HomeActivity.DEFAULT_FLAG;
                w6.i.e("this$0", HomeActivity);
                try {
                    // Some devices have no activity for this action; any exception ends in a toast
                    // instead of a crash.
                    HomeActivity.startActivity(new Intent("android.settings.APPLICATION_DEVELOPMENT_SETTINGS"));
                    return;
                } catch (Exception unused) {
                    Toast.makeText(HomeActivity, "Tidak dapat membuka pengaturan secara otomatis", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
        }
    }
}
