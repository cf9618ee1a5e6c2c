/*
 * Mutable holder with no behaviour of its own; it keeps the strip view together with the
 * WindowManager it goes through, and both start null.
 */
package overlays

import android.app.Activity
import android.view.View
import android.view.WindowManager

/**
 * Holds the transparent status-bar strip that ExamActivity adds in onResume and removes in
 * onPause. overlayView is null while no strip is shown.
 */
class OverlayBlocker(val activity: Activity) {
    var overlayView: View? = null
    var windowManager: WindowManager? = null
}
