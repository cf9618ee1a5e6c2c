package app.sytarel;

import kotlin.coroutines.Continuation;

import com.mirerex.exambrowser.data.model.ViolationType;

/** Reports a violation when the activity enters multi-window mode. */
public final class SplitScreenCheck extends o6.i implements v6.p_2 {
        public final SytarelManager manager;

        public SplitScreenCheck(SytarelManager manager, Continuation continuation) {
            super(2, continuation);
            this.manager = manager;
        }

        @Override
        public final Continuation create(Object value, Continuation completion) {
            return new SplitScreenCheck(manager, completion);
        }

        @Override
        public final Object invoke(Object p1, Object p2) {
            return ((SplitScreenCheck) create(p1, (Continuation) p2)).invokeSuspend(i6.l_2.a);
        }

        @Override
        public final Object invokeSuspend(Object $result) {
            o3.m0_2.b($result);
            boolean currentMultiWindow = manager.activity.isInMultiWindowMode();
            // splitScreenActive holds the previous multi-window state, so only the change into split
            // screen is reported, not every run while it lasts.
            if (currentMultiWindow && !manager.splitScreenActive) {
                manager.violationListener.invoke(ViolationType.SplitScreenDetected.INSTANCE);
            }
            // Stored on every run, so leaving multi-window re-arms the check.
            manager.splitScreenActive = currentMultiWindow;
            return i6.l_2.a;
        }
    }
