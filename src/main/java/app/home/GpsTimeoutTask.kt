/*
 * Waits twelve seconds for a GPS fix. If none has been recorded and the wait dialog is still
 * showing, it stops location updates, closes the dialog and shows an error.
 */
package app.home

import android.app.Dialog
import android.location.LocationManager
import com.mirerex.exambrowser.ui.home.HomeActivity
import kotlin.jvm.internal.Ref

/**
 * Jalankan task GPS timeout sebagai fungsi top-level.
 */
internal suspend fun GpsTimeoutTask(
    done: Ref.BooleanRef,
    dialog: Dialog,
    locationManager: LocationManager,
    listener: GeofenceLocationListener,
    activity: HomeActivity
) {
    kotlinx.coroutines.delay(12000)
    // done.element is set before cleanup, so any code reading the same BooleanRef sees the request
    // as finished.
    if (!done.element && dialog.isShowing) {
        done.element = true
        locationManager.removeUpdates(listener)
        dialog.dismiss()
        activity.showLocationErrorDialog("Gagal mendapatkan lokasi GPS. Pastikan Anda berada di ruang terbuka atau sinyal GPS kuat.")
    }
}
