/*
 * Receives location fixes and checks them against the circular exam area taken from the watchdog's
 * config. When the watchdog is tracking and the radius is positive, it measures the distance from
 * the fix to the configured centre and logs it with the radius. If the fix lies outside, it
 * launches GeofenceViolationReporter on the main dispatcher to report LocationOutBounds. Every fix
 * outside the radius triggers its own report. The provider and status callbacks do nothing.
 */
package app.sytarel;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import com.mirerex.exambrowser.data.model.AppConfig;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import logging.Logger;

/**
 * Listener lokasi native (hardware GPS) khusus untuk penegakan geo-fence
 * radius.
 */
public final class GeofenceLocationListener implements LocationListener {
    public final ExamWatchdog watchdog;

    @Override
    public final void onLocationChanged(Location location) {
        Intrinsics.checkNotNullParameter(location, "location");
        ExamWatchdog examWatchdog = this.watchdog;
        AppConfig config = examWatchdog.config;
        // A radius of zero or less turns the check off, as does the watchdog not tracking.
        if (examWatchdog.isTracking && config.getGeofenceRadius() > 0) {
            Object[] logArgs = new Object[2];
            // "School" is only the provider label of this Location; it is used just to hold the
            // centre coordinates.
            Location schoolLocation = new Location("School");
            schoolLocation.setLatitude(config.getGeofenceLat());
            schoolLocation.setLongitude(config.getGeofenceLng());
            float distance = location.distanceTo(schoolLocation);
            logArgs[0] = Float.valueOf(distance);
            logArgs[1] = config.getGeofenceRadius();
            Logger.debug(logArgs);
            // distance is in metres and the test is strict. With a radius of 100, a fix at 100.0
            // m passes and one at 100.3 m is reported.
            if (distance > config.getGeofenceRadius()) {
                // The scope is created here and kept nowhere, so nothing cancels the launched
                // report, for example on pause.
                BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getMain()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new GeofenceViolationReporter(examWatchdog, null));
            }
        }
    }

    @Override
    public final void onProviderDisabled(String provider) {
        Intrinsics.checkNotNullParameter(provider, "provider");
    }

    @Override
    public final void onProviderEnabled(String provider) {
        Intrinsics.checkNotNullParameter(provider, "provider");
    }

    @Override
    public final void onStatusChanged(String provider, int status, Bundle extras) {
    }

    public GeofenceLocationListener(ExamWatchdog watchdog) {
        this.watchdog = watchdog;
    }
}
