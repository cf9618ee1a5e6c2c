/*
 * Handles the result of a school-code lookup on the main thread. A lookup counts as successful
 * only when the HTTP call succeeded and the body reports success with data. In that case the
 * school id is stored under the key that LoadConfigLambda reads for its remote fetch, a toast is
 * shown and the splash screen is reopened. Otherwise a connection error is shown.
 */
package app.config

import android.widget.Toast
import com.mirerex.exambrowser.ExamBrowserApp
import com.mirerex.exambrowser.ui.splash.SchoolSelectionActivity
import kotlinx.coroutines.CoroutineScope
import remote.SchoolLookupResult
import retrofit2.Response

class SchoolCodeLambda(private val response: Response<SchoolLookupResult>, private val schoolInfo: SchoolLookupResult?, private val activity: SchoolSelectionActivity) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // A 200 response whose body has success = false, or has no data, takes the error path.
        if (response.isSuccessful && schoolInfo != null && schoolInfo.success && schoolInfo.data != null) {
            val app = activity.application as ExamBrowserApp
            val configPrefs = app.container.getSessionStore()
            val schoolId = schoolInfo.data!!.id
            val editor = configPrefs.prefs.edit()
            editor.putString("dynamic_school_id", schoolId)
            editor.apply()
            Toast.makeText(activity, "Terhubung dengan: ${schoolInfo.data!!.name}", Toast.LENGTH_LONG).show()
            activity.openSplash(false, null)
        } else {
            // The server's message is used whenever a body exists, even for an unsuccessful
            // response. A missing body falls back to the default text.
            val errorMsg = schoolInfo?.message ?: "Kode sekolah tidak valid atau tidak ditemukan."
            SchoolSelectionActivity.showConnectionError(activity, errorMsg)
        }
    }
}
