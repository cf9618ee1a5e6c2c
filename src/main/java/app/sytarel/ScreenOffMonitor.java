/*
 * Watches for the screen being turned off during the exam and ties that to the activity lifecycle.
 * A SCREEN_OFF receiver is registered in onCreate and removed in onDestroy. Each resume builds a
 * new coroutine scope: if pendingResume is set, it is cleared and reportScreenOff is launched, and
 * in every case an ExamCoroutine task starts as well. onPause cancels the scope and drops it, so
 * work launched during one resumed period never outlives it.
 */
package app.sytarel;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import app.exam.handlers.ExamCoroutine;
import app.exam.handlers.ViolationReportFunction;

import com.mirerex.exambrowser.data.model.ViolationType;

import com.mirerex.exambrowser.ui.exam.ExamActivity;
import handlers.CallbackReceiver;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.SupervisorKt;

public final class ScreenOffMonitor implements DefaultLifecycleObserver {
    public CoroutineScope scope;
    public final ExamActivity activity;
    public final ViolationReportFunction violationReporter;
    /**
     * Cleared in onResume before the report is launched, so one screen-off yields a single report.
     */
    public boolean pendingResume;
    /**
     * Starts true; onPause sets it false and onResume sets it back.
     */
    public boolean resumed = true;

    public final CallbackReceiver screenOffReceiver;

    public ScreenOffMonitor(ExamActivity activity, ViolationReportFunction violationReporter) {
        this.activity = activity;
        this.violationReporter = violationReporter;
        this.screenOffReceiver = new CallbackReceiver(3, this);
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
        Intrinsics.checkNotNullParameter(owner, "owner");
        try {
            ExamActivity activity = this.activity;
            CallbackReceiver receiver = this.screenOffReceiver;
            IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
            // RECEIVER_NOT_EXPORTED: only the system can deliver this broadcast.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                activity.registerReceiver(receiver, filter, null, null, Context.RECEIVER_NOT_EXPORTED);
            } else {
                ContextCompat.registerReceiver(activity, receiver, filter, null, null, ContextCompat.RECEIVER_NOT_EXPORTED);
            }
        } catch (Throwable error) {
            // A failed registration is ignored. The later unregister call then fails and is
            // caught in onDestroy.
        }
    }

    @Override
    public final void onDestroy(LifecycleOwner owner) {
        Intrinsics.checkNotNullParameter(owner, "owner");
        // Covers the case where onDestroy arrives without an earlier onPause clearing the scope.
        CoroutineScope currentScope = this.scope;
        if (currentScope != null) {
            CoroutineScopeKt.cancel(currentScope, null);
        }
        try {
            // The exception from unregistering a receiver that never registered is swallowed here.
            this.activity.unregisterReceiver(this.screenOffReceiver);
        } catch (Throwable error) {
        }
    }

    @Override
    public final void onPause(LifecycleOwner owner) {
        Intrinsics.checkNotNullParameter(owner, "owner");
        // Set before the scope is torn down.
        this.resumed = false;
        CoroutineScope currentScope = this.scope;
        if (currentScope != null) {
            CoroutineScopeKt.cancel(currentScope, null);
        }
        this.scope = null;
    }

    @Override
    public final void onResume(LifecycleOwner owner) {
        Intrinsics.checkNotNullParameter(owner, "owner");
        // New main-thread scope with a SupervisorJob, so one failed child does not cancel the
        // other.
        CoroutineScope scope = this.scope = CoroutineScopeKt.CoroutineScope(Dispatchers.getMain().plus(SupervisorKt.SupervisorJob(null)));
        if (this.pendingResume) {
            this.pendingResume = false;
            BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (s, c) -> ScreenOffWatcherKt.reportScreenOff(this, (kotlin.coroutines.Continuation) c));
        }
        // Dispatchers.Main dispatches instead of running in place, so the report launched above
        // runs after this flag is already true.
        this.resumed = true;
        // Re-reads the field, which holds the scope built above.
        CoroutineScope currentScope = this.scope;
        if (currentScope != null) {
            BuildersKt.launch(currentScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ExamCoroutine(this, null, 4));
        }
    }
}
