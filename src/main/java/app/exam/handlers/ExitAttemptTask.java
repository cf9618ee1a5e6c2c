/*
 * Coroutine body that reports an exit-attempt violation to the exam activity's view model and then
 * completes with Unit.
 */
package app.exam.handlers;

import com.mirerex.exambrowser.data.model.ViolationType;
import com.mirerex.exambrowser.ui.exam.ExamActivity;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class ExitAttemptTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ExamActivity activity;

    public ExitAttemptTask(ExamActivity examActivity, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.activity = examActivity;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
        // Each start gets a fresh task bound to the same activity and the new continuation; the
        // first argument is ignored.
        return new ExitAttemptTask(this.activity, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // The body runs at once with Unit as the resume value, so the report happens synchronously
        // on the calling thread before invoke returns.
        ExitAttemptTask task = (ExitAttemptTask) create(scope, (kotlin.coroutines.Continuation) completion);
        Unit unit = Unit.INSTANCE;
        task.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // If the coroutine was resumed with a failure, that exception is rethrown here and no
        // violation is reported.
        ResultKt.throwOnFailure(result);
        this.activity.getViewModel().reportViolation(ViolationType.ExitAttempt.INSTANCE);
        return Unit.INSTANCE;
    }
}
