package app.exam.handlers;

import com.mirerex.exambrowser.data.model.ExamState;

/**
 * Coroutine body that moves the exam session into the awaiting-exit-password state, carrying the
 * current config.
 */
public final class ExitPasswordPrompt extends o6.i implements v6.p_2 {
    public final ExamViewModel viewModel;

    public ExitPasswordPrompt(ExamViewModel examViewModel, m6.f_2 continuation) {
        super(2, continuation);
        this.viewModel = examViewModel;
    }

    @Override
    public final m6.f_2 create(Object obj, m6.f_2 continuation) {
        return new ExitPasswordPrompt(this.viewModel, continuation);
    }

    /**
     * The body's result is discarded, so invoke always returns unit.
     */
    @Override
    public final Object invoke(Object obj, Object obj2) {
        ExitPasswordPrompt prompt = (ExitPasswordPrompt) create((f7.s_2) obj, (m6.f_2) obj2);
        i6.l_2 unit = i6.l_2.a;
        prompt.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        n6.a_2 suspended = n6.a_2.COROUTINE_SUSPENDED;
        o3.m0_2.b(obj);
        ExamViewModel examViewModel = this.viewModel;
        examViewModel.sessionState.e(new ExamState.AwaitingExitPassword(examViewModel.currentConfig));
        return i6.l_2.a;
    }
}
