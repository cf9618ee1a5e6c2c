/*
 * Keeps the manager, the last resume value and a label, so that collectBlacklist can continue from
 * where it suspended.
 */
package app.sytarel;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Holds the state of SytarelManager.collectBlacklist between suspensions.
 */
public final class SytarelContinuation extends ContinuationImpl {
        public SytarelManager savedManager;
        public Object result;
        public int label;
        public final SytarelManager manager;

        public SytarelContinuation(SytarelManager manager, ContinuationImpl continuation) {
            super(continuation);
            this.manager = manager;
        }

        @Override
        public final Object invokeSuspend(Object $result) {
            this.result = $result;
            // The top bit of label is set before collectBlacklist is re-entered with this same
            // object.
            this.label |= 0x80000000;
            return SytarelManager.collectBlacklist(manager, this);
        }
    }
