/*
 * After a half-second delay, checks whether the app has notification policy access. Without it,
 * the activity is asked to request access; otherwise it continues with the stored config, if one
 * exists.
 */
package app.home

import android.app.NotificationManager
import android.content.Context
import com.mirerex.exambrowser.ui.home.HomeActivity
import kotlinx.coroutines.delay

/**
 * Periksa izin akses kebijakan notifikasi setelah jeda singkat.
 */
internal suspend fun HomeNotificationPolicyCheck(activity: HomeActivity) {
    delay(500)
    val notificationManager = activity.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    if (!notificationManager.isNotificationPolicyAccessGranted) {
        activity.requestNotificationPolicyAccess()
    } else {
        activity.appConfig?.let { config ->
            activity.proceedWithConfig(config)
        }
    }
}
