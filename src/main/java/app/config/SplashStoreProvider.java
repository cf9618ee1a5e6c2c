package app.config;

import com.mirerex.exambrowser.ui.splash.SplashActivity;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * kind 0 returns the activity's ViewModelStore, and any other kind returns its default creation
 * extras. Both are fetched only when invoked.
 */
public final class SplashStoreProvider extends Lambda implements Function0 {
    public final int kind;
    public final SplashActivity activity;

    public SplashStoreProvider(SplashActivity activity, int kind) {
        super(0);
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return this.activity.getViewModelStore();
            default:
                return this.activity.getDefaultViewModelCreationExtras();
        }
    }
}
