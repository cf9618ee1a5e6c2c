/*
 * Holds the state for a location watchdog over the exam view model and config. It has a
 * main-looper handler, a fixed interval of 10000 ms, a GeofenceLocationListener and a TaskRunnable
 * that both receive this instance. The location manager and the tracking flag are not assigned by
 * the constructor.
 */
package app.sytarel;

import android.content.Context;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import app.exam.handlers.ExamViewModel;
import app.ui.util.TaskRunnable;
import com.mirerex.exambrowser.data.model.AppConfig;

public final class ExamWatchdog {
    public final ExamViewModel viewModel;
    public final AppConfig config;
    public final Handler handler;
    public final long updateIntervalMs;
    public final GeofenceLocationListener locationListener;
    public final TaskRunnable checkRunnable;
    public LocationManager locationManager;
    public boolean isTracking;

    public ExamWatchdog(Context context, ExamViewModel viewModel, AppConfig config) {
        this.viewModel = viewModel;
        this.config = config;
        this.handler = new Handler(Looper.getMainLooper());
        this.updateIntervalMs = 10000L;
        this.locationListener = new GeofenceLocationListener(this);
        this.checkRunnable = new TaskRunnable(19, this);
    }
}
