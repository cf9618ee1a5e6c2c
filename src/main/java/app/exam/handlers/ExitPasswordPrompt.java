/*
 * Coroutine body that moves the exam view model into the state that waits for the exit password.
 * create makes a fresh copy bound to a new continuation. invoke builds that copy and runs its body
 * at once. invokeSuspend publishes ExamState.AwaitingExitPassword, carrying the view model's
 * current config, to sessionState.
 */
package app.exam.handlers;

import com.mirerex.exambrowser.data.model.ExamState;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class ExitPasswordPrompt extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ExamViewModel viewModel;

    public ExitPasswordPrompt(ExamViewModel examViewModel, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.viewModel = examViewModel;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
        return new ExitPasswordPrompt(this.viewModel, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        ExitPasswordPrompt prompt = (ExitPasswordPrompt) create(scope, (kotlin.coroutines.Continuation) completion);
        Unit unit = Unit.INSTANCE;
        // The body never suspends, so its result is dropped and Unit is returned directly to the
        // caller.
        prompt.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        ExamViewModel examViewModel = this.viewModel;
        examViewModel.sessionState.setValue(new ExamState.AwaitingExitPassword(examViewModel.currentConfig));
        return Unit.INSTANCE;
    }
}
