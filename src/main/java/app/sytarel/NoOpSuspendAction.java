package app.sytarel;

import kotlin.coroutines.Continuation;

/** Suspend action that completes with an empty list. */
public final class NoOpSuspendAction extends o6.i implements v6.l_2 {
        public NoOpSuspendAction(int arity, Continuation continuation) {
            super(arity, continuation);
        }

        @Override
        public final Continuation create(Continuation completion) {
            return new NoOpSuspendAction(1, completion);
        }

        @Override
        public final Object invoke(Object p1) {
            // Each invoke builds a fresh instance, so no state carries over between calls.
            return ((NoOpSuspendAction) create((Continuation) p1)).invokeSuspend(i6.l_2.a);
        }

        @Override
        public final Object invokeSuspend(Object $result) {
            o3.m0_2.b($result);
            // Ignores its input and always completes with an empty list.
            return j6.q_2.b;
        }
    }
