package app.config;

import com.mirerex.exambrowser.ui.splash.SplashActivity;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * id 0 returns the activity's ViewModelStore, and any other id returns its default creation
 * extras. Both are fetched only when invoked.
 */
public final class SplashStoreProvider extends Lambda implements Function0 {
    public final int id;
    public final SplashActivity activity;

    public SplashStoreProvider(SplashActivity splashActivity, int id) {
        super(0);
        this.id = id;
        this.activity = splashActivity;
    }

    @Override
    public final Object invoke() {
        switch (this.id) {
            case 0:
                return this.activity.getViewModelStore();
            default:
                return this.activity.getDefaultViewModelCreationExtras();
        }
    }
}
