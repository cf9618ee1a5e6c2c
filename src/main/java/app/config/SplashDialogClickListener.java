package app.config;

import android.content.DialogInterface;

import com.mirerex.exambrowser.ui.splash.SplashActivity;

import kotlin.jvm.internal.Intrinsics;

/**
 * kind 0 calls finishAffinity, which closes every activity in the task and exits the app. Any other
 * kind finishes only the splash activity. The pressed button index is ignored.
 */
public final class SplashDialogClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final SplashActivity activity;

    public SplashDialogClickListener(SplashActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.kind) {
            case 0:
                Intrinsics.checkNotNullParameter(this.activity, "this$0");
                this.activity.finishAffinity();
                return;
            default:
                Intrinsics.checkNotNullParameter(this.activity, "this$0");
                this.activity.finish();
                return;
        }
    }
}
