package app.config;

import android.app.Activity;
import android.content.DialogInterface;

import com.mirerex.exambrowser.ui.splash.SplashActivity;

import kotlin.jvm.internal.Intrinsics;

/**
 * id 0 calls finishAffinity, which closes every activity in the task and exits the app. Any other
 * id finishes only the splash activity. The pressed button index is ignored.
 */
public final class SplashDialogClickListener implements DialogInterface.OnClickListener {
    public final int id;
    public final SplashActivity activity;

    public SplashDialogClickListener(SplashActivity splashActivity, int id) {
        this.id = id;
        this.activity = splashActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        int id = this.id;
        Activity splashActivity = this.activity;
        switch (id) {
            case 0:
                int stableExit = SplashActivity.$stable;
                Intrinsics.checkNotNullParameter(splashActivity, "this$0");
                splashActivity.finishAffinity();
                return;
            default:
                int stableClose = SplashActivity.$stable;
                Intrinsics.checkNotNullParameter(splashActivity, "this$0");
                splashActivity.finish();
                return;
        }
    }
}
