package app.sytarel;

import kotlin.coroutines.Continuation;

import android.content.Context;
import android.provider.Settings;

import com.mirerex.exambrowser.data.model.ViolationType;

/** Returns a violation when ADB or developer options are enabled, otherwise null. */
public final class DeveloperOptionsCheck extends o6.i implements v6.p_2 {
        public final Context context;

        public DeveloperOptionsCheck(Context context, Continuation continuation) {
            super(2, continuation);
            this.context = context;
        }

        @Override
        public final Continuation create(Object value, Continuation completion) {
            return new DeveloperOptionsCheck(context, completion);
        }

        @Override
        public final Object invoke(Object p1, Object p2) {
            return ((DeveloperOptionsCheck) create(p1, (Continuation) p2)).invokeSuspend(i6.l_2.a);
        }

        @Override
        public final Object invokeSuspend(Object $result) {
            o3.m0_2.b($result);
            // A missing setting reads as 0; only the exact value 1 counts as enabled.
            boolean adbEnabled = Settings.Global.getInt(context.getContentResolver(), Settings.Global.ADB_ENABLED, 0) == 1;
            boolean devSettingsEnabled = Settings.Global.getInt(context.getContentResolver(), Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0) == 1;
            // Either flag alone is enough. null means no violation, so callers must treat null as
            // a pass.
            return (adbEnabled || devSettingsEnabled)
                    ? ViolationType.DeveloperOptionsDetected.INSTANCE
                    : null;
        }
    }
