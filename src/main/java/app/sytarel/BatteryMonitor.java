/*
 * Registers a receiver for the battery-changed broadcast when the exam activity is created and
 * unregisters it when the activity is destroyed. batteryCallback is stored alongside that
 * receiver.
 */
package app.sytarel;

import android.content.Intent;
import android.content.IntentFilter;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import app.exam.handlers.StatusDisplayUpdater;

import com.mirerex.exambrowser.ui.exam.ExamActivity;

import handlers.CallbackReceiver;
import kotlin.ResultKt;
import kotlin.jvm.internal.Intrinsics;
import logging.Logger;

public final class BatteryMonitor implements DefaultLifecycleObserver {
    public final StatusDisplayUpdater batteryCallback;
    public final ExamActivity activity;
    public final CallbackReceiver batteryReceiver = new CallbackReceiver(2, this);

    public BatteryMonitor(ExamActivity examActivity, StatusDisplayUpdater batteryCallback) {
        this.activity = examActivity;
        this.batteryCallback = batteryCallback;
    }

    @Override
    public final void onCreate(LifecycleOwner lifecycleOwner) {
        Intrinsics.checkNotNullParameter(lifecycleOwner, "owner");
        try {
            // ACTION_BATTERY_CHANGED is a sticky broadcast, so the current battery state is
            // delivered right after registering. A registration error is swallowed, so creation
            // still completes.
            this.activity.registerReceiver(this.batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            Logger.debug(new Object[0]);
        } catch (Throwable error) {
            ResultKt.createFailure(error);
        }
    }

    @Override
    public final void onDestroy(LifecycleOwner lifecycleOwner) {
        Intrinsics.checkNotNullParameter(lifecycleOwner, "owner");
        try {
            // An error, for example when the receiver was never registered because onCreate
            // failed, is swallowed so teardown continues.
            this.activity.unregisterReceiver(this.batteryReceiver);
            Logger.debug(new Object[0]);
        } catch (Throwable error) {
            ResultKt.createFailure(error);
        }
    }
}
