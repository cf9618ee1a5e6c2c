/*
 * Compares the activity's current multi-window state with the state saved on the manager. On
 * entering split screen it sends SplitScreenDetected to the manager's violation listener, and each
 * run stores the new state for the next run.
 */
package app.sytarel;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

import com.mirerex.exambrowser.data.model.ViolationType;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/** Reports a violation when the activity enters multi-window mode. */
public final class SplitScreenCheck extends SuspendLambda implements Function2<Object, Object, Object> {
        public final SytarelManager manager;

        public SplitScreenCheck(SytarelManager manager, Continuation continuation) {
            super(2, continuation);
            this.manager = manager;
        }

        @Override
        public final Continuation create(Object value, Continuation completion) {
            // The new instance shares the same manager, so the saved state carries over from one
            // run to the next.
            return new SplitScreenCheck(manager, completion);
        }

        @Override
        public final Object invoke(Object scope, Object completion) {
            return ((SplitScreenCheck) create(scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
        }

        @Override
        public final Object invokeSuspend(Object $result) {
            ResultKt.throwOnFailure($result);
            boolean currentMultiWindow = manager.activity.isInMultiWindowMode();
            // splitScreenActive holds the previous multi-window state, so only the change into split
            // screen is reported, not every run while it lasts.
            if (currentMultiWindow && !manager.splitScreenActive) {
                manager.violationListener.invoke(ViolationType.SplitScreenDetected.INSTANCE);
            }
            // The state is stored on every run, including after leaving split screen. Runs that
            // see false, true, true, false, true report twice, at the second and fifth runs.
            manager.splitScreenActive = currentMultiWindow;
            return Unit.INSTANCE;
        }
    }
