package app.exam.handlers;

import com.mirerex.exambrowser.data.model.ViolationType;
import com.mirerex.exambrowser.ui.exam.ExamActivity;

/**
 * Coroutine body that reports a PublicInternetDetected violation through the exam view model. It
 * never suspends, so a single call to invokeSuspend does all the work.
 */
public final class PublicInternetDetectedCoroutine extends o6.i implements v6.p_2 {
    public final ExamActivity activity;

    public PublicInternetDetectedCoroutine(final ExamActivity activity, final m6.f_2 continuation) {
        super(2, continuation);
        this.activity = activity;
    }

    @Override
    public final m6.f_2 create(final Object obj, final m6.f_2 continuation) {
        return new PublicInternetDetectedCoroutine(this.activity, continuation);
    }

    @Override
    public final Object invoke(final Object obj, final Object obj2) {
        // A fresh instance is created per call and run at once. The unit result means callers get
        // nothing back but the side effect.
        final PublicInternetDetectedCoroutine coroutine = (PublicInternetDetectedCoroutine) create((f7.s_2) obj, (m6.f_2) obj2);
        final i6.l_2 unit = i6.l_2.a;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(final Object obj) {
        final n6.a_2 coroutineSingletons = n6.a_2.COROUTINE_SUSPENDED;
        o3.m0_2.b(obj);
        final int staticInit = ExamActivity.STATIC_INIT;
        this.activity.getViewModel().reportViolation(ViolationType.PublicInternetDetected.INSTANCE);
        return i6.l_2.a;
    }
}
