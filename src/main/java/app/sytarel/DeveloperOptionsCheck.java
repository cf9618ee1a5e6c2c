/*
 * Reads two global settings, USB debugging and the developer-options switch, and returns the
 * DeveloperOptionsDetected violation if either is on, or null if neither is. It is a two-argument
 * Kotlin suspend lambda: invoke builds a fresh instance bound to the same context and runs its
 * body at once.
 */
package app.sytarel;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

import android.content.Context;
import android.provider.Settings;

import com.mirerex.exambrowser.data.model.ViolationType;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/** Returns a violation when ADB or developer options are enabled, otherwise null. */
public final class DeveloperOptionsCheck extends SuspendLambda implements Function2<Object, Object, Object> {
        public final Context context;

        public DeveloperOptionsCheck(Context context, Continuation continuation) {
            super(2, continuation);
            this.context = context;
        }

        @Override
        public final Continuation create(Object value, Continuation completion) {
            // The first argument is ignored; only the context carries over to the new instance.
            return new DeveloperOptionsCheck(context, completion);
        }

        @Override
        public final Object invoke(Object scope, Object completion) {
            return ((DeveloperOptionsCheck) create(scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
        }

        @Override
        public final Object invokeSuspend(Object $result) {
            ResultKt.throwOnFailure($result);
            // A setting that is missing reads as the default 0 and so counts as off; only the
            // exact value 1 counts as on.
            boolean adbEnabled = Settings.Global.getInt(context.getContentResolver(), Settings.Global.ADB_ENABLED, 0) == 1;
            boolean devSettingsEnabled = Settings.Global.getInt(context.getContentResolver(), Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0) == 1;
            return (adbEnabled || devSettingsEnabled)
                    ? ViolationType.DeveloperOptionsDetected.INSTANCE
                    : null;
        }
    }
