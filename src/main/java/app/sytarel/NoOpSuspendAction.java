/*
 * A one-argument Kotlin suspend lambda whose body finishes with an empty list. invoke builds a
 * fresh instance from the given continuation and runs it at once.
 */
package app.sytarel;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;

/** Suspend action that completes with an empty list. */
public final class NoOpSuspendAction extends SuspendLambda implements Function1<Object, Object> {
        public NoOpSuspendAction(int arity, Continuation continuation) {
            super(arity, continuation);
        }

        @Override
        public final Continuation create(Continuation completion) {
            // The arity is always 1 here, matching invoke's single continuation argument.
            return new NoOpSuspendAction(1, completion);
        }

        @Override
        public final Object invoke(Object completion) {
            return ((NoOpSuspendAction) create((Continuation) completion)).invokeSuspend(Unit.INSTANCE);
        }

        @Override
        public final Object invokeSuspend(Object $result) {
            // A failure result passed in is rethrown before any list is returned.
            ResultKt.throwOnFailure($result);
            // Ignores its input and always completes with an empty list.
            return CollectionsKt.emptyList();
        }
    }
