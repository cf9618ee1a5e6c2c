/*
 * Button handler for the home screen's permission and setup dialogs, with the kind picking the
 * action. The actions are opening the overlay or do-not-disturb settings through the activity's
 * result launchers, reshowing the denied dialog, continuing with the loaded config, showing the
 * input method picker, or opening developer options. Kinds 1 and 5 behave the same, and any kind
 * above 5 opens developer options.
 */
package app.home;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.widget.Toast;

import app.util.InputMethodPicker;
import com.mirerex.exambrowser.data.model.AppConfig;
import com.mirerex.exambrowser.ui.home.HomeActivity;
import kotlin.jvm.internal.Intrinsics;

public final class PermissionDialogClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final HomeActivity activity;

    public PermissionDialogClickListener(HomeActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        HomeActivity activity = this.activity;
        switch (this.kind) {
            case 0: {
                // The "package:" URI opens the overlay setting for this app rather than the
                // general list.
                activity.overlayPermissionLauncher.launch(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + activity.getPackageName())));
                return;
            }
            case 1: {
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.showPermissionDeniedDialog();
                return;
            }
            case 2: {
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // If no config is loaded, the click does nothing.
                AppConfig config = activity.appConfig;
                if (config != null) {
                    activity.proceedWithConfig(config);
                    return;
                }
                return;
            }
            case 3: {
                InputMethodPicker.show(activity);
                return;
            }
            case 4: {
                activity.notificationPolicyLauncher.launch(new Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS));
                return;
            }
            case 5: {
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.showPermissionDeniedDialog();
                return;
            }
            default: {
                Intrinsics.checkNotNullParameter(activity, "this$0");
                try {
                    // Any exception from starting the developer settings screen, such as a device
                    // with no handler, ends in the toast.
                    activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS));
                    return;
                } catch (Exception unused) {
                    Toast.makeText(activity, "Tidak dapat membuka pengaturan secara otomatis", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
        }
    }
}
