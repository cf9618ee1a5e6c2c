package app.exam.handlers;

import com.mirerex.exambrowser.data.model.AppConfig;
import com.mirerex.exambrowser.data.model.ExamState;

/**
 * Coroutine step that runs for each config result from the observed flow. A success updates the
 * view model, and a failure is logged.
 */
public final class ConfigLoadContinuation extends o6.i implements v6.p_2 {
    public final ExamViewModel viewModel;
    public Object result;

    public ConfigLoadContinuation(ExamViewModel viewModel, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.viewModel = viewModel;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
        ConfigLoadContinuation next = new ConfigLoadContinuation(this.viewModel, continuation);
        next.result = value;
        return next;
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        Object outcome = i6.h.c(value);
        kotlin.coroutines.Continuation continuation = (kotlin.coroutines.Continuation) completion;
        // Each emission gets a fresh continuation holding that result. The body runs straight
        // through and always returns unit.
        ConfigLoadContinuation next = (ConfigLoadContinuation) create(new i6.h(outcome), continuation);
        kotlin.Unit unit = i6.l_2.a;
        next.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object state) {
        o3.m0_2.b(state);
        Object outcome = ((i6.h) this.result).b;
        ExamViewModel examViewModel = this.viewModel;
        kotlinx.coroutines.flow.MutableStateFlow sessionState = examViewModel.sessionState;
        boolean failed = outcome instanceof kotlin.Result.Failure;
        kotlin.Unit unit = i6.l_2.a;
        if (!failed) {
            AppConfig appConfig = (AppConfig) outcome;
            examViewModel.currentConfig = appConfig;
            p4.e_2 logger = j8.a_2.a;
            int aiMode = appConfig.getAiMode();
            Object[] args = {new Integer(aiMode)};
            logger.getClass();
            p4.e_2.h(args);
            // The config's minimum version code is compared against 13. A higher minimum switches
            // to UpdateRequired and the config is not applied.
            if (13 < appConfig.getMinVersionCode()) {
                sessionState.setValue(new ExamState.UpdateRequired(appConfig.getAppUpdateUrl()));
                return unit;
            }
            Object value = sessionState.getValue();
            // The config is applied only while the state is Loading or Active. In other states
            // currentConfig is still updated above, but the state is left alone.
            if (value instanceof ExamState.Loading) {
                ExamViewModel.applyConfig(examViewModel, appConfig);
            } else if (value instanceof ExamState.Active) {
                ExamViewModel.applyConfig(examViewModel, appConfig);
            }
        }
        Throwable error = i6.h.a(outcome);
        if (error != null) {
            p4.e_2 logger = j8.a_2.a;
            Object[] args = {error.getMessage()};
            logger.getClass();
            p4.e_2.j(args);
            // A failure becomes a security violation only when this check on the current exam URL
            // passes. Otherwise the previously stored config stays in place.
            if (e7.e_2.t(examViewModel.currentConfig.getExamUrl())) {
                String reason = "Gagal memuat konfigurasi: " + error.getMessage();
                sessionState.setValue(new ExamState.SecurityViolation(reason));
            }
        }
        return unit;
    }
}
