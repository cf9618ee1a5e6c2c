/*
 * Keeps kiosk state in companion statics that callers reach directly rather than through binding,
 * since onBind returns null. The close receiver captures the activity passed at registration and
 * keeps it until unregisterCloseReceiver runs; closeReceiver doubles as the registered flag.
 */
package com.mirerex.exambrowser.core.service

import android.app.Activity
import android.app.ActivityManager
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.IBinder
import android.view.WindowManager
import android.widget.LinearLayout
import androidx.core.content.ContextCompat

/**
 * Kiosk service of the exam. Its statics hold the red "UJIAN SEDANG BERLANGSUNG" warning window
 * that ExamActivity adds when the exam is left (removed again on resume or by "KEMBALI KE UJIAN"),
 * and the close receiver that brings the exam task back when the system closes its dialogs for
 * Home or Recents.
 */
class KioskForegroundService : Service() {

    override fun onBind(intent: Intent?): IBinder? = null

    companion object {
        /** The warning window while it is shown, else null. */
        @JvmField
        var overlayLayout: LinearLayout? = null

        @JvmField
        var windowManager: WindowManager? = null

        private var closeReceiver: BroadcastReceiver? = null

        /** Registers the close receiver once; a second call while registered does nothing. */
        @JvmStatic
        fun registerCloseReceiver(activity: Activity) {
            if (closeReceiver != null) return
            val receiver = object : BroadcastReceiver() {
                override fun onReceive(context: Context, intent: Intent) {
                    // Home and Recents close the system dialogs first: the exam task is moved back
                    // to the front (REORDER_TASKS).
                    runCatching {
                        // runCatching keeps a failed moveTaskToFront, such as a SecurityException
                        // without the REORDER_TASKS permission, from escaping onReceive.
                        activity.getSystemService(ActivityManager::class.java)?.moveTaskToFront(activity.taskId, 0)
                    }
                }
            }
            // RECEIVER_NOT_EXPORTED limits delivery to the system and this app; the close-dialogs
            // broadcast comes from the system.
            ContextCompat.registerReceiver(
                activity, receiver, IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS),
                ContextCompat.RECEIVER_NOT_EXPORTED
            )
            // Set only after registration returns, so a registration that throws leaves the field
            // null and the next call tries again.
            closeReceiver = receiver
        }

        /** Safe to call when nothing is registered, and more than once. */
        @JvmStatic
        fun unregisterCloseReceiver(activity: Activity) {
            val receiver = closeReceiver ?: return
            // Cleared before unregistering, so the next register starts over even if
            // unregisterReceiver throws, for example when given an activity other than the
            // registered one; runCatching swallows that exception.
            closeReceiver = null
            runCatching { activity.unregisterReceiver(receiver) }
        }
    }
}
