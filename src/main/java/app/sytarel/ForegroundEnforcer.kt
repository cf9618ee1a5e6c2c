/*
 * Two delayed helpers hide the system bars again unless the keyboard is showing; one first tries
 * to bring the exam task back to the front.
 */
package app.sytarel

import kotlinx.coroutines.delay

internal suspend fun ExamWindowController.reapplyImmersiveMode() {
    delay(100)
    if (!isKeyboardVisible()) {
        hideSystemBars()
    }
}

internal suspend fun ExamWindowController.returnToForeground() {
    delay(400)
    runCatching {
        // A missing ActivityManager or a failed move is ignored, and the bars are still handled
        // below.
        activityManager?.moveTaskToFront(activity.taskId, 0)
    }
    delay(100)
    if (!isKeyboardVisible()) {
        hideSystemBars()
    }
}
