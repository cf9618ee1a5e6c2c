package app.sytarel;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import app.exam.handlers.ViolationReportFunction;

import com.mirerex.exambrowser.data.model.ViolationType;

import com.mirerex.exambrowser.ui.exam.ExamActivity;

/**
 * Watches the SCREEN_OFF broadcast for the life of the activity. Its coroutine scope lasts only
 * from resume to pause.
 */
public final class ScreenOffMonitor implements DefaultLifecycleObserver {
    public k7.d_2 scope;
    public final ExamActivity activity;
    public final ViolationReportFunction violationReporter;
    public boolean pendingResume;
    /**
     * Starts as true, is set false on pause, and is set true again only after onResume starts its
     * work.
     */
    public boolean resumed = true;

    public final g.y_2 screenOffReceiver;

    public ScreenOffMonitor(ExamActivity activity, ViolationReportFunction violationReporter) {
        this.activity = activity;
        this.violationReporter = violationReporter;
        this.screenOffReceiver = new g.y_2(3, this);
    }

    /** True from a SCREEN_OFF broadcast until the next resume: leaving then is not the student's doing. */
    public final boolean isScreenOff() {
        return this.pendingResume;
    }

    /** Reports a violation through the view model callback. */
    public final void onViolation(ViolationType type) {
        this.violationReporter.invoke(type);
    }

    @Override
    public final void onCreate(LifecycleOwner owner) {
        w6.i.e("owner", owner);
        try {
            ExamActivity activity = this.activity;
            g.y_2 receiver = this.screenOffReceiver;
            IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
            // From API 33 the call passes flag 4, RECEIVER_NOT_EXPORTED, so only the system can
            // deliver this broadcast.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                e0.e_2.a(activity, receiver, filter, null, null, 4);
            } else {
                e0.d_2.a(activity, receiver, filter, null, null, 4);
            }
        } catch (Throwable error) {
            // A failed registration is logged only. The later unregister call then fails and is
            // caught in onDestroy.
            o3.m0_2.a(error);
        }
    }

    @Override
    public final void onDestroy(LifecycleOwner owner) {
        w6.i.e("owner", owner);
        k7.d_2 currentScope = this.scope;
        if (currentScope != null) {
            // The scope is cancelled before the receiver is unregistered.
            f7.v_2.e(currentScope);
        }
        try {
            this.activity.unregisterReceiver(this.screenOffReceiver);
        } catch (Throwable error) {
            o3.m0_2.a(error);
        }
    }

    @Override
    public final void onPause(LifecycleOwner owner) {
        w6.i.e("owner", owner);
        this.resumed = false;
        k7.d_2 currentScope = this.scope;
        if (currentScope != null) {
            f7.v_2.e(currentScope);
        }
        // Clearing the field means onResume always builds a new scope.
        this.scope = null;
    }

    @Override
    public final void onResume(LifecycleOwner owner) {
        w6.i.e("owner", owner);
        kotlinx.coroutines.CoroutineDispatcher dispatcher = f7.e0_2.a;
        k7.d_2 scope = this.scope = f7.v_2.a(k7.n_2.a.plus(f7.v_2.b()));
        // The flag is cleared before launching, so ScreenOffWatcher runs once each time it is set.
        if (this.pendingResume) {
            this.pendingResume = false;
            f7.v_2.o(scope, null, (s, c) -> ScreenOffWatcherKt.reportScreenOff(this, (kotlin.coroutines.Continuation) c), 3);
        }
        // Set only after the watcher is launched.
        this.resumed = true;
        k7.d_2 currentScope = this.scope;
        if (currentScope != null) {
            // This task starts on every resume, whether or not pendingResume was set.
            f7.v_2.o(currentScope, null, new i7.g_2(this, null, 4), 3);
        }
    }
}
