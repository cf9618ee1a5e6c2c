package app.home

import com.mirerex.exambrowser.ui.home.HomeActivity
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * Coroutine block that HomeResultCallback launches when the Do-Not-Disturb settings return:
 * its body is [HomeNotificationPolicyCheck].
 */
class HomeStartupCheck(
    private val activity: HomeActivity,
    completion: Continuation<*>?,
    private val kind: Int
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        HomeNotificationPolicyCheck(activity)
    }
}
