package app.sytarel;

import android.content.Intent;
import android.content.IntentFilter;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import app.exam.handlers.StatusDisplayUpdater;

import com.mirerex.exambrowser.ui.exam.ExamActivity;

import handlers.CallbackReceiver;
import logging.DebugLog;
import logging.core.Logger;
import nullcheck.NullChecks;
import results.ResultSupport;

/**
 * Receives battery broadcasts from activity create to destroy. Unlike the audio monitor, it is not
 * registered and dropped on resume and pause.
 */
public final class BatteryMonitor implements DefaultLifecycleObserver {
    public final StatusDisplayUpdater batteryCallback;
    public final ExamActivity activity;
    public final CallbackReceiver batteryReceiver = new CallbackReceiver(2, this);

    public BatteryMonitor(ExamActivity examActivity, StatusDisplayUpdater batteryCallback) {
        this.activity = examActivity;
        this.batteryCallback = batteryCallback;
    }

    @Override // androidx.lifecycle.DefaultLifecycleObserver
    public final void onCreate(LifecycleOwner lifecycleOwner) {
        NullChecks.checkNotNullParameter("owner", lifecycleOwner);
        try {
            // BATTERY_CHANGED is a sticky broadcast, so registering also delivers the current
            // battery state at once.
            this.activity.registerReceiver(this.batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            Logger logger = DebugLog.logger;
            logger.getClass();
            Logger.debug(new Object[0]);
        } catch (Throwable error) {
            ResultSupport.createFailure(error);
        }
    }

    @Override // androidx.lifecycle.DefaultLifecycleObserver
    public final void onDestroy(LifecycleOwner lifecycleOwner) {
        NullChecks.checkNotNullParameter("owner", lifecycleOwner);
        try {
            // If registration failed in onCreate, unregistering throws here. The catch absorbs
            // that.
            this.activity.unregisterReceiver(this.batteryReceiver);
            Logger logger = DebugLog.logger;
            logger.getClass();
            Logger.debug(new Object[0]);
        } catch (Throwable error) {
            ResultSupport.createFailure(error);
        }
    }
}
