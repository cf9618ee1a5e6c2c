package app.sytarel

import app.home.HomeSuspendTask
import com.mirerex.exambrowser.data.model.ViolationType
import kotlinx.coroutines.delay

// Reports the screen as turned off after a short delay.
internal suspend fun ScreenOffMonitor.reportScreenOff() {
    // Cancelling the calling coroutine within these 500 ms suppresses the report.
    delay(500)
    onViolation(ViolationType.ScreenTurnedOff)
}

// Brings the exam task back to the front after the student left it (HomeSuspendTask state 14).
internal suspend fun ScreenOffMonitor.returnToExam() {
    HomeSuspendTask(14, null, activity.kioskManager).run()
}
