package app.exam.handlers;

import com.mirerex.exambrowser.data.model.ViolationType;
import com.mirerex.exambrowser.ui.exam.ExamActivity;

/**
 * Reports an ExitAttempt violation to the view model. The body never suspends, so invoke runs it
 * to completion on a fresh copy and returns right away.
 */
public final class ExitAttemptTask extends o6.i implements v6.p_2 {
    public final ExamActivity activity;

    public ExitAttemptTask(ExamActivity examActivity, m6.f_2 continuation) {
        super(2, continuation);
        this.activity = examActivity;
    }

    @Override
    public final m6.f_2 create(Object obj, m6.f_2 continuation) {
        return new ExitAttemptTask(this.activity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ExitAttemptTask task = (ExitAttemptTask) create((f7.s_2) obj, (m6.f_2) obj2);
        i6.l_2 unit = i6.l_2.a;
        task.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        n6.a_2 suspended = n6.a_2.COROUTINE_SUSPENDED;
        o3.m0_2.b(obj);
        int initFlag = ExamActivity.INIT_FLAG;
        this.activity.getViewModel().reportViolation(ViolationType.ExitAttempt.INSTANCE);
        return i6.l_2.a;
    }
}
