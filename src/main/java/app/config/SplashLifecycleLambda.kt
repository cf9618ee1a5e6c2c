/*
 * Each time the splash activity reaches STARTED, HomeSuspendTask kind 4 runs. repeatOnLifecycle
 * cancels it below STARTED and restarts it on return, so invoke suspends until the activity is
 * destroyed.
 */
package app.config

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import app.home.HomeSuspendTask
import com.mirerex.exambrowser.ui.splash.SplashActivity
import kotlinx.coroutines.CoroutineScope

class SplashLifecycleLambda(private val activity: SplashActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        activity.repeatOnLifecycle(Lifecycle.State.STARTED) { HomeSuspendTask(4, this, activity).run() }
    }
}
