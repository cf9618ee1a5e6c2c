package app.exam.handlers;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;

import com.mirerex.exambrowser.data.model.AppConfig;
import com.mirerex.exambrowser.data.model.ExamState;
import com.mirerex.exambrowser.data.model.ViolationType;

import app.config2.PreferenceHolder;
import app.session.ViolationTracker;
import app.usecase.ObserveConfigUseCase;
import f7.e1_2;
import f7.k1_2;

/**
 * Holds the exam session state. It starts in Loading and follows config updates for as long as its
 * scope lives.
 */
public final class ExamViewModel extends ViewModel {
    public final ObserveConfigUseCase observeConfigUseCase;
    public final PreferenceHolder sessionRepository;
    public AppConfig currentConfig;
    public boolean loaded;
    public final i7.n_2 eventChannel;
    public final a1.b_2 eventFlow;
    public final i7.s_2 sessionState;
    public final i7.j_2 stateFlow;
    public k1_2 configJob;
    public final ViolationTracker sessionStats;

    public ExamViewModel(ObserveConfigUseCase observeConfigUseCase, PreferenceHolder sessionRepository) {
        super();
        w6.i.e("observeConfigUseCase", observeConfigUseCase);
        w6.i.e("sessionRepository", sessionRepository);
        this.observeConfigUseCase = observeConfigUseCase;
        this.sessionRepository = sessionRepository;
        i7.s_2 mutableState = i7.o_2.a(ExamState.Loading.INSTANCE);
        this.sessionState = mutableState;
        this.stateFlow = new i7.j_2(mutableState);
        h7.a_2 overflow = h7.a_2.DROP_OLDEST;
        // The DROP_OLDEST policy discards the oldest pending event when the buffer of 8 is full,
        // instead of blocking the sender.
        i7.n_2 channel = new i7.n_2(8, overflow);
        this.eventChannel = channel;
        this.eventFlow = new a1.b_2(16, channel);
        // Empty default config, in force until the first successful load. It is returned by
        // currentConfig() in states without a config and is read by the load-failure check.
        this.currentConfig = new AppConfig(null, null, null, null, null, null, null, false, null, null, null, null, null, null, null, false, false, false, false, false, 0, 0.0d, 0.0d, 0, 0, false, false, 0, false, false, false, false, false, false, null, null, false, false, 0, 0, 0, 0, 0, 0, null, null, null, -1, 32767, null);
        ViolationTracker sessionTracker = new ViolationTracker();
        // The session score starts at 100 with no violations. The clock starts when the view model
        // is built.
        sessionTracker.startTime = System.currentTimeMillis();
        Integer valueOf;
        valueOf = 100;
        sessionTracker.score.e(valueOf);
        sessionTracker.violations.clear();
        this.sessionStats = sessionTracker;
        a1.b_2 configFlow = ObserveConfigUseCase.observe(observeConfigUseCase);
        a1.a_2 configUpdates = new a1.a_2(configFlow, new ConfigLoadContinuation(this, null));
        // Collection runs in viewModelScope, so it ends when the view model is cleared.
        f7.v_2.o(ViewModelKt.getViewModelScope(this), null, new i7.g_2(configUpdates, null, 0), 3);
    }

    /**
     * Each call launches its own coroutine. Nothing here cancels an earlier launch for a previous
     * config.
     */
    public static final void applyConfig(app.exam.handlers.ExamViewModel examViewModel, AppConfig appConfig) {
        f7.v_2.o(ViewModelKt.getViewModelScope(examViewModel), null, new ResolveExamUrlContinuation(appConfig, examViewModel, null), 3);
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
        f7.v_2.o(ViewModelKt.getViewModelScope(this), null, new ReportViolationContinuation(this, violationType, null), 3);
    }

    @Override
    public final void onCleared() {
        super.onCleared();
        // Cancelled only if set. The constructor's launch does not assign configJob.
        e1_2 job = this.configJob;
        if (job != null) {
            job.c(null);
        }
        this.sessionStats.getClass();
        p4.e_2 logger = j8.a_2.a;
        logger.getClass();
        p4.e_2.h(new Object[0]);
    }
}
