/*
 * Handles each config emitted by the view model's config flow as a coroutine step. invoke unboxes
 * the incoming value, wraps it again in a ResultBox and hands it to a fresh copy made by create,
 * whose invokeSuspend reads it back from result. A successful AppConfig is stored in the view
 * model's currentConfig and, unless a minimum version forces an update, applied while the session
 * is Loading or Active. A failure is logged and turns the session into a SecurityViolation only
 * when the last known config has a blank exam URL.
 */
package app.exam.handlers;

import com.mirerex.exambrowser.data.model.AppConfig;
import com.mirerex.exambrowser.data.model.ExamState;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;
import logging.Logger;
import results.ResultBox;

public final class ConfigLoadContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ExamViewModel viewModel;
    public Object result;

    public ConfigLoadContinuation(ExamViewModel viewModel, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.viewModel = viewModel;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
        // Each call builds a new instance, so the result stored for one emission is not shared
        // with another.
        ConfigLoadContinuation next = new ConfigLoadContinuation(this.viewModel, continuation);
        next.result = value;
        return next;
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        Object outcome = ResultBox.unbox(value);
        kotlin.coroutines.Continuation continuation = (kotlin.coroutines.Continuation) completion;
        ConfigLoadContinuation next = (ConfigLoadContinuation) create(new ResultBox(outcome), continuation);
        Unit unit = Unit.INSTANCE;
        next.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object state) {
        // This only rethrows a failed resume value; the config outcome itself travels in result,
        // not in state.
        ResultKt.throwOnFailure(state);
        Object outcome = ((ResultBox) this.result).value;
        ExamViewModel examViewModel = this.viewModel;
        kotlinx.coroutines.flow.MutableStateFlow sessionState = examViewModel.sessionState;
        boolean failed = outcome instanceof kotlin.Result.Failure;
        Unit unit = Unit.INSTANCE;
        if (!failed) {
            AppConfig appConfig = (AppConfig) outcome;
            examViewModel.currentConfig = appConfig;
            int aiMode = appConfig.getAiMode();
            Object[] args = {new Integer(aiMode)};
            Logger.debug(args);
            // A minVersionCode above 13 sets UpdateRequired with the config's update URL and
            // returns before the config is applied. For example, 14 gives 13 < 14, which is true,
            // while 13 or less continues.
            if (13 < appConfig.getMinVersionCode()) {
                sessionState.setValue(new ExamState.UpdateRequired(appConfig.getAppUpdateUrl()));
                return unit;
            }
            Object value = sessionState.getValue();
            // In any other state, such as Penalized or SecurityViolation, the config is kept in
            // currentConfig but not applied.
            if (value instanceof ExamState.Loading) {
                ExamViewModel.applyConfig(examViewModel, appConfig);
            } else if (value instanceof ExamState.Active) {
                ExamViewModel.applyConfig(examViewModel, appConfig);
            }
        }
        // Only a failed outcome yields a non-null error, so a successful config skips this block.
        Throwable error = ResultBox.exceptionOrNull(outcome);
        if (error != null) {
            Object[] args = {error.getMessage()};
            Logger.error(args);
            // currentConfig is not replaced on failure, so this checks the last config that did
            // load, or the default one made in the view model's constructor. Only a blank exam URL
            // there ends the session.
            if (StringsKt.isBlank(examViewModel.currentConfig.getExamUrl())) {
                String reason = "Gagal memuat konfigurasi: " + error.getMessage();
                sessionState.setValue(new ExamState.SecurityViolation(reason));
            }
        }
        return unit;
    }
}
