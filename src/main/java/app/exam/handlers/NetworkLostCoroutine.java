/*
 * A coroutine body that reports a NetworkLost violation to the exam activity's view model when it
 * runs. create builds a fresh instance carrying the same activity for each launch, and invoke
 * creates one and runs it. invokeSuspend does the work and has no suspension points, so it
 * completes in a single step.
 */
package app.exam.handlers;

import com.mirerex.exambrowser.data.model.ViolationType;
import com.mirerex.exambrowser.ui.exam.ExamActivity;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class NetworkLostCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ExamActivity activity;

    public NetworkLostCoroutine(final ExamActivity activity, final kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
    }

    @Override
    public final kotlin.coroutines.Continuation create(final Object value, final kotlin.coroutines.Continuation continuation) {
        // The scope argument is ignored; only the activity is carried into the new instance.
        return new NetworkLostCoroutine(this.activity, continuation);
    }

    @Override
    public final Object invoke(final Object scope, final Object completion) {
        final NetworkLostCoroutine coroutine = (NetworkLostCoroutine) create(scope, (kotlin.coroutines.Continuation) completion);
        final Unit unit = Unit.INSTANCE;
        // The return value of invokeSuspend is discarded, and Unit is always returned.
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        // Rethrows when the coroutine is resumed with a failure, before any report is made.
        ResultKt.throwOnFailure(result);
        this.activity.getViewModel().reportViolation(ViolationType.NetworkLost.INSTANCE);
        return Unit.INSTANCE;
    }
}
