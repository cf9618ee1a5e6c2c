/*
 * One suspend lambda serves two jobs and dispatches on kind. The school-code lookup performs the
 * network call in the caller's context, then moves to Dispatchers.Main to apply the result through
 * SchoolCodeLambda. The clock job updates the exam screen until its scope is cancelled.
 * scanEntries merges extra entries into a blacklist and runs a package scan in a child scope.
 */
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
import kotlin.coroutines.Continuation
import app.network.ConfigServiceHolder
import app.sytarel.ExamUiController
import app.sytarel.BlacklistedAppList
import app.sytarel.BlacklistedAppSetScan
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Merged coroutine bodies: kind 0 looks up a school code for SchoolSelectionActivity, kind 1 runs
 * the exam clock of ExamUiController.
 */
class SplashLaunchCoroutine private constructor(private val kind: Int, private val target: Any, private val code: String?) : suspend (CoroutineScope) -> Unit {
    /** The school-code lookup, as BarcodeResultHandler and ConfirmDialogListener launch it. */
    constructor(code: String, activity: SchoolSelectionActivity, completion: Continuation<*>?, kind: Int) : this(kind, activity, code)

    /** The exam clock, as ExamUiController.onResume launches it. */
    constructor(screen: ExamUiController, completion: Continuation<*>?) : this(1, screen, null)

    /**
     * Any kind other than 0 runs the clock.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            // The kind-0 path relies on code being set, which the school-code constructor requires
            // as a non-null String.
            0 -> checkSchoolCode(target as SchoolSelectionActivity, code!!)
            else -> clock(scope, target as ExamUiController)
        }
    }

    suspend fun checkSchoolCode(activity: SchoolSelectionActivity, schoolCode: String) {
        try {
            val api = ConfigServiceHolder.configService.value as ConfigApiService
            val response = api.checkSchoolCode(schoolCode)
            withContext(Dispatchers.Main, SchoolCodeLambda(response, response.body(), activity))
        } catch (e: Exception) {
            // The catch also covers exceptions thrown inside SchoolCodeLambda on the main thread,
            // not only network failures.
            withContext(Dispatchers.Main, SchoolSelectionSuspendAction(activity, null, 0) as suspend CoroutineScope.() -> Unit)
        } finally {
            // The finally block runs action 1 after both success and failure, so it follows the
            // action 0 of the catch path.
            withContext(Dispatchers.Main, SchoolSelectionSuspendAction(activity, null, 1) as suspend CoroutineScope.() -> Unit)
        }
    }

    suspend fun clock(scope: CoroutineScope, screen: ExamUiController) {
        val format = SimpleDateFormat("HH:mm", Locale.getDefault())
        // The loop ends once the scope is cancelled; delay also throws on cancellation, which ends
        // it sooner.
        while (scope.isActive) {
            screen.binding.clockText.setText(format.format(Date()))
            // A refresh every 15 seconds means the shown minute can lag the real time by up to 15
            // seconds.
            delay(15000L)
        }
    }

    suspend fun scanEntries(blacklist: BlacklistedAppList, entries: List<*>, context: Context): Any? {
        val set = BlacklistedAppList.withExtras(blacklist, entries)
        // coroutineScope waits for every child started by the scan before returning its result.
        return coroutineScope(BlacklistedAppSetScan(context, set as LinkedHashSet<String>, null) as suspend CoroutineScope.() -> Any?)
    }
}
