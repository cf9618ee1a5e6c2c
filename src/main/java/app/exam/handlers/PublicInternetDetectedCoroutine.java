/*
 * A coroutine body that reports a PublicInternetDetected violation through the exam activity's
 * view model. ExamNetworkCallback launches it on the main dispatcher within the activity's
 * lifecycle scope. There it runs in one step because there are no suspension points. create copies
 * only the activity into a new instance, and invoke runs that instance and returns Unit.
 */
package app.exam.handlers;

import com.mirerex.exambrowser.data.model.ViolationType;
import com.mirerex.exambrowser.ui.exam.ExamActivity;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class PublicInternetDetectedCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ExamActivity activity;

    public PublicInternetDetectedCoroutine(final ExamActivity activity, final kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
    }

    @Override
    public final kotlin.coroutines.Continuation create(final Object value, final kotlin.coroutines.Continuation continuation) {
        return new PublicInternetDetectedCoroutine(this.activity, continuation);
    }

    @Override
    public final Object invoke(final Object scope, final Object completion) {
        final PublicInternetDetectedCoroutine coroutine = (PublicInternetDetectedCoroutine) create(scope, (kotlin.coroutines.Continuation) completion);
        final Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        // A failed resume result is rethrown here, so no violation is reported in that case.
        ResultKt.throwOnFailure(result);
        this.activity.getViewModel().reportViolation(ViolationType.PublicInternetDetected.INSTANCE);
        return Unit.INSTANCE;
    }
}
