package app.config

import android.content.Context
import com.mirerex.exambrowser.data.remote.ConfigApiService
import com.mirerex.exambrowser.ui.splash.SchoolSelectionActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext
import remote.ApiClient
import ui.ClockScreen
import ui.ListScanner
import ui.ScanTask
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class SplashLaunchCoroutine {
    suspend fun checkSchoolCode(activity: SchoolSelectionActivity, schoolCode: String) {
        try {
            val api = ApiClient.configService.value as ConfigApiService
            val response = api.checkSchoolCode(schoolCode)
            withContext(Dispatchers.Main, SchoolCodeLambda(response, response.body(), activity))
        } catch (e: Exception) {
            // Any failure, including network or parse errors, is reported on the main thread
            // instead of propagating.
            withContext(Dispatchers.Main, SchoolSelectionSuspendAction(activity, 0))
        } finally {
            // Runs after both the success and the failure path.
            withContext(Dispatchers.Main, SchoolSelectionSuspendAction(activity, 1))
        }
    }

    suspend fun clock(scope: CoroutineScope, screen: ClockScreen) {
        val format = SimpleDateFormat("HH:mm", Locale.getDefault())
        while (scope.isActive) {
            screen.binding.clockText.setText(format.format(Date()))
            // The clock shows only HH:mm, so a minute change can appear up to 15 seconds late.
            delay(15000L)
        }
    }

    suspend fun scanEntries(scanner: ListScanner, entries: List<*>, context: Context): Any? {
        // Entries are deduplicated before the scan task runs.
        val set = ListScanner.distinctEntries(scanner, entries)
        return coroutineScope(ScanTask(scanner, context, set))
    }
}
