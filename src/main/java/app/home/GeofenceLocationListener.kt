package app.home

import android.app.Dialog
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import com.mirerex.exambrowser.data.model.AppConfig
import com.mirerex.exambrowser.ui.home.HomeActivity
import kotlin.jvm.internal.Ref

/**
 * Home's pre-exam GPS fix (the in-exam geofence is app.sytarel's). The first fix wins over
 * [GpsTimeoutTask] through [done]: inside the radius the exam launch goes on, outside it the
 * location error is shown.
 */
class GeofenceLocationListener(
    private val activity: HomeActivity,
    private val config: AppConfig,
    private val done: Ref.BooleanRef,
    private val dialog: Dialog,
    private val locationManager: LocationManager
) : LocationListener {

    override fun onLocationChanged(location: Location) {
        if (done.element) return
        done.element = true
        locationManager.removeUpdates(this)
        dialog.dismiss()
        val school = Location("School")
        school.latitude = config.geofenceLat
        school.longitude = config.geofenceLng
        val distance = location.distanceTo(school)
        if (distance > config.geofenceRadius) {
            activity.showLocationErrorDialog("Anda berada di luar area ujian (${distance.toInt()} m dari lokasi, batas ${config.geofenceRadius} m).")
        } else {
            activity.locationConfirmed = true
            activity.launchExam()
        }
    }
}
