package app.config;

import kotlin.Result;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SplashValidateSecurityContinuation extends ContinuationImpl {
    public final ConfigViewModel viewModel;
    public Object result;
    public int label;

    public SplashValidateSecurityContinuation(ConfigViewModel viewModel, ContinuationImpl completion) {
        super(completion);
        this.viewModel = viewModel;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the sign bit marks this continuation as resuming. validateSecurity then reuses
        // it and continues from its saved label instead of starting over.
        this.label |= Integer.MIN_VALUE;
        Object outcome = this.viewModel.validateSecurity(null, this);
        if (outcome == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return outcome;
        }
        // Any result other than suspension is handed on as the loader returned it (Java cannot box
        // a Result).
        return outcome;
    }
}
