package app.exam.handlers;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;

import com.mirerex.exambrowser.data.model.AppConfig;
import com.mirerex.exambrowser.data.model.ExamState;
import com.mirerex.exambrowser.data.model.ViolationType;

import app.config2.PreferenceHolder;
import app.session.ViolationTracker;
import app.domain.ObserveConfigUseCase;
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

/**
 * Holds the exam session state. It starts in Loading and follows config updates for as long as its
 * scope lives.
 */
public final class ExamViewModel extends ViewModel {
    public final ObserveConfigUseCase observeConfigUseCase;
    public final PreferenceHolder sessionRepository;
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
        w6.i.e("observeConfigUseCase", observeConfigUseCase);
        w6.i.e("sessionRepository", sessionRepository);
        this.observeConfigUseCase = observeConfigUseCase;
        this.sessionRepository = sessionRepository;
        MutableStateFlow<ExamState> mutableState = StateFlowKt.MutableStateFlow(ExamState.Loading.INSTANCE);
        this.sessionState = mutableState;
        this.stateFlow = FlowKt.asStateFlow(mutableState);
        // The DROP_OLDEST policy discards the oldest pending event when the buffer of 8 is full,
        // instead of blocking the sender.
        MutableSharedFlow<ViolationType> channel = SharedFlowKt.MutableSharedFlow(0, 8, BufferOverflow.DROP_OLDEST);
        this.eventChannel = channel;
        this.eventFlow = FlowKt.asSharedFlow(channel);
        // Empty default config, in force until the first successful load. It is returned by
        // currentConfig() in states without a config and is read by the load-failure check.
        this.currentConfig = new AppConfig();
        ViolationTracker sessionTracker = new ViolationTracker();
        // The session score starts at 100 with no violations. The clock starts when the view model
        // is built.
        sessionTracker.startTime = System.currentTimeMillis();
        sessionTracker.score.setValue(100);
        sessionTracker.violations.clear();
        this.sessionStats = sessionTracker;
        Flow configFlow = observeConfigUseCase.observe("");
        Flow configUpdates = FlowKt.onEach(configFlow, new ConfigLoadContinuation(this, null));
        // Collection runs in viewModelScope, so it ends when the view model is cleared.
        f7.v_2.o(ViewModelKt.getViewModelScope(this), null, new i7.g_2(configUpdates, null, 0), 3);
    }

    /**
     * Each call launches its own coroutine. Nothing here cancels an earlier launch for a previous
     * config.
     */
    public static final void applyConfig(ExamViewModel examViewModel, AppConfig appConfig) {
        f7.v_2.o(ViewModelKt.getViewModelScope(examViewModel), null, new ExamUrlResolver(appConfig, examViewModel, null), 3);
    }

    /**
     * States that carry a config take precedence over the field, so the result matches what the
     * current state holds.
     */
    public final AppConfig currentConfig() {
        AppConfig appConfig;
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
        w6.i.e("violation", violationType);
        // Once a security violation is set, further reports are ignored.
        if (this.sessionState.getValue() instanceof ExamState.SecurityViolation) {
            return;
        }
        f7.v_2.o(ViewModelKt.getViewModelScope(this), null, new ViolationRecorder(this, violationType), 3);
    }

    @Override
    public final void onCleared() {
        super.onCleared();
        // Cancelled only if set. The constructor's launch does not assign penaltyJob.
        Job job = this.penaltyJob;
        if (job != null) {
            job.cancel(null);
        }
        p4.e_2 logger = j8.a_2.a;
        logger.getClass();
        p4.e_2.h(new Object[0]);
    }

    /** The factory of ExamActivity's viewModels() (Kotlin: `ExamViewModel.Factory(container)`). */
    public static ExamViewModelFactory Factory(AppModule container) {
        return new ExamViewModelFactory(container.getObserveConfigUseCase(), container.getPreferenceHolder());
    }

    /** Asks for the exit password: the state becomes AwaitingExitPassword. */
    public final void requestExit() {
        f7.v_2.o(ViewModelKt.getViewModelScope(this), null, new ExitPasswordPrompt(this, null), 3);
    }

    /** Fetches the config again and applies it while Active or Loading (the token sync). */
    public final void refreshToken() {
        f7.v_2.o(ViewModelKt.getViewModelScope(this), null, new ExamSessionSync(this, 1), 3);
    }

    /**
     * Saves this session's summary under "last_session", which Home shows. It runs in a scope of its own, not
     * viewModelScope, because it is called while the activity finishes and the view model is cleared right after.
     */
    public final void closeSession() {
        f7.v_2.o(f7.v_2.a(f7.e0_2.a), null, new ExamSessionSync(this, 0), 3);
    }
}
