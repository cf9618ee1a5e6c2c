package app.exam.handlers

import app.di.AppModule
import app.sytarel.BlacklistedAppScan
import com.mirerex.exambrowser.ui.exam.ExamActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Runs the blacklisted-app scan on the IO dispatcher with the config's
 * blacklisted packages and returns its result.
 */
internal class BlacklistLoader(
    private val container: AppModule,
    private val activity: ExamActivity
) {
    internal suspend operator fun invoke(): Any? {
        val blacklistedApps = container.blacklistedAppList
        // Both values are read on the caller's dispatcher before switching to IO, where only the
        // scan itself runs.
        val config = activity.viewModel.currentConfig()
        return withContext(Dispatchers.IO) {
            BlacklistedAppScan(
                blacklistedApps,
                config.blacklistedPackages,
                activity
            ).invoke()
        }
    }
}
