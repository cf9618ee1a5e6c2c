package app.sytarel

import com.mirerex.exambrowser.data.model.ViolationType
import kotlinx.coroutines.delay

// Reports the screen as turned off after a short delay.
internal suspend fun ScreenOffWatcher.reportScreenOff() {
    // Cancelling the calling coroutine within these 500 ms suppresses the report.
    delay(500)
    onViolation(ViolationType.ScreenTurnedOff)
}
