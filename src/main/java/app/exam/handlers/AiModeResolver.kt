package app.exam.handlers

import android.app.ActivityManager
import com.mirerex.exambrowser.data.model.AppConfig
import com.mirerex.exambrowser.ui.exam.ExamActivity
import device.MemoryCache
import logging.Logger

/**
 * Resolves the AI mode to use: 0 when [aiDisabled] is set, otherwise the
 * config's own mode, except that mode 2 falls back to mode 1 on devices with
 * less than 3.5 GB of RAM. Returns a copy of the config with that mode.
 */
internal class AiModeResolver(
    private val activity: ExamActivity,
    private val aiDisabled: Boolean
) : Function0<AppConfig> {
    override fun invoke(): AppConfig {
        val config = activity.viewModel.currentConfig()
        var mode = config.aiMode
        if (aiDisabled) {
            mode = 0
        } else if (mode == 2) {
            // total device RAM in GB, cached after the first lookup
            val ram = MemoryCache.cachedMemoryGb?.toDouble() ?: run {
                val activityManager = activity.getSystemService(ActivityManager::class.java)
                if (activityManager == null) {
                    // Without an ActivityManager, 2 GB is assumed, which forces mode 1. This value
                    // is not cached, so the lookup runs again next time.
                    2.0
                } else {
                    val memInfo = ActivityManager.MemoryInfo()
                    activityManager.getMemoryInfo(memInfo)
                    // Converts bytes to GiB: 4294967296 bytes gives 4.0 and keeps mode 2, while
                    // 3.0 falls back to mode 1.
                    val ramGb = memInfo.totalMem.toDouble() / (1024 * 1024 * 1024)
                    Logger.debug(ramGb)
                    MemoryCache.cachedMemoryGb = ramGb
                    ramGb
                }
            }
            // Written as a negation so that NaN also falls back to mode 1.
            if (!(ram >= 3.5)) {
                Logger.warn()
                mode = 1
            }
        }
        return config.copy(aiMode = mode)
    }
}
