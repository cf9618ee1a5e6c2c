/*
 * Holds an exam session's state for ExamActivity. The session state starts as Loading and is
 * published read-only through stateFlow, and violation events go out through eventFlow. The
 * constructor starts observing the config at once, and each emitted config passes through
 * ConfigLoadContinuation, which may store it in currentConfig, switch the state or call
 * applyConfig. Other work, such as recording violations, prompting for exit, syncing and saving
 * the session, runs in coroutines that this class launches, all in viewModelScope except
 * closeSession.
 */
package app.exam.handlers;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;

import com.mirerex.exambrowser.data.model.AppConfig;
import com.mirerex.exambrowser.data.model.ExamState;
import com.mirerex.exambrowser.data.model.ViolationType;

import app.config2.PreferenceHolder;
import app.session.ViolationTracker;
import app.domain.ObserveConfigUseCase;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;

import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableSharedFlow;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.SharedFlow;
import kotlinx.coroutines.flow.SharedFlowKt;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;
import app.di.AppModule;
import logging.Logger;

public final class ExamViewModel extends ViewModel {
    public final ObserveConfigUseCase observeConfigUseCase;
    public final PreferenceHolder sessionRepository;
    /**
     * Starts as a default AppConfig; ConfigLoadContinuation replaces it on each loaded config and
     * reads it back on failure.
     */
    public AppConfig currentConfig;
    public boolean penaltyRunning;
    public final MutableSharedFlow<ViolationType> eventChannel;
    public final SharedFlow<ViolationType> eventFlow;
    public final MutableStateFlow<ExamState> sessionState;
    public final StateFlow<ExamState> stateFlow;
    public Job penaltyJob;
    public final ViolationTracker sessionStats;

    public ExamViewModel(ObserveConfigUseCase observeConfigUseCase, PreferenceHolder sessionRepository) {
        super();
        Intrinsics.checkNotNullParameter(observeConfigUseCase, "observeConfigUseCase");
        Intrinsics.checkNotNullParameter(sessionRepository, "sessionRepository");
        this.observeConfigUseCase = observeConfigUseCase;
        this.sessionRepository = sessionRepository;
        MutableStateFlow<ExamState> mutableState = StateFlowKt.MutableStateFlow(ExamState.Loading.INSTANCE);
        this.sessionState = mutableState;
        this.stateFlow = FlowKt.asStateFlow(mutableState);
        // No replay and an extra buffer of 8. A new collector sees no past violations, and when 8
        // are unread a ninth drops the oldest instead of suspending the sender.
        MutableSharedFlow<ViolationType> channel = SharedFlowKt.MutableSharedFlow(0, 8, BufferOverflow.DROP_OLDEST);
        this.eventChannel = channel;
        this.eventFlow = FlowKt.asSharedFlow(channel);
        this.currentConfig = new AppConfig();
        ViolationTracker sessionTracker = new ViolationTracker();
        // Each view model starts its tracker at the current time with a score of 100 and no
        // violations.
        sessionTracker.startTime = System.currentTimeMillis();
        sessionTracker.score.setValue(100);
        sessionTracker.violations.clear();
        this.sessionStats = sessionTracker;
        Flow configFlow = observeConfigUseCase.observe("");
        // onEach only attaches the handler and collects nothing; the wrapped flow is handed to the
        // coroutine launched next.
        Flow configUpdates = FlowKt.onEach(configFlow, new ConfigLoadContinuation(this, null));
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ExamCoroutine(configUpdates, null, 0));
    }

    public static final void applyConfig(ExamViewModel examViewModel, AppConfig appConfig) {
        // This is static so ConfigLoadContinuation can call it with the view model; the work runs
        // in its own coroutine, so the call returns at once.
        BuildersKt.launch(ViewModelKt.getViewModelScope(examViewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ExamUrlResolver(appConfig, examViewModel, null));
    }

    public final AppConfig currentConfig() {
        AppConfig appConfig;
        // A state that carries a config takes priority over the stored field. For example, an
        // Active state returns its own config even when currentConfig holds another.
        Object state = this.sessionState.getValue();
        if (state instanceof ExamState.Active) {
            appConfig = ((ExamState.Active) state).getConfig();
        } else if (state instanceof ExamState.Penalized) {
            appConfig = ((ExamState.Penalized) state).getConfig();
        } else if (state instanceof ExamState.AwaitingExitPassword) {
            appConfig = ((ExamState.AwaitingExitPassword) state).getConfig();
        } else {
            appConfig = this.currentConfig;
        }
        return appConfig;
    }

    public final void reportViolation(ViolationType violationType) {
        Intrinsics.checkNotNullParameter(violationType, "violation");
        // Once the session is a SecurityViolation, further violations are dropped without
        // launching anything.
        if (this.sessionState.getValue() instanceof ExamState.SecurityViolation) {
            return;
        }
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ViolationRecorder(this, violationType));
    }

    @Override
    public final void onCleared() {
        super.onCleared();
        // Cancelled only if set. The constructor's launch does not assign penaltyJob.
        Job job = this.penaltyJob;
        if (job != null) {
            job.cancel(null);
        }
        Logger.debug(new Object[0]);
    }

    /** The factory of ExamActivity's viewModels() (Kotlin: `ExamViewModel.Factory(container)`). */
    public static ExamViewModelFactory Factory(AppModule container) {
        // Each call builds a new factory from the container's config use case and preference
        // holder.
        return new ExamViewModelFactory(container.getObserveConfigUseCase(), container.getPreferenceHolder());
    }

    /** Asks for the exit password: the state becomes AwaitingExitPassword. */
    public final void requestExit() {
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ExitPasswordPrompt(this, null));
    }

    /** Fetches the config again and applies it while Active or Loading (the token sync). */
    public final void refreshToken() {
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ExamSessionSync(this, 1));
    }

    /**
     * Saves this session's summary under "last_session", which Home shows. It runs in a scope of its own, not
     * viewModelScope, because it is called while the activity finishes and the view model is cleared right after.
     */
    public final void closeSession() {
        BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getDefault()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ExamSessionSync(this, 0));
    }
}
