package app.config2

import com.mirerex.exambrowser.data.model.AppConfig
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import logging.Logger

/**
 * ConfigRetryFlow:
 *
 * 1. Emit Result dari fetch pertama
 * 2. Jika gagal → retry dengan exponential backoff
 * 3. Jika sukses → fetch ulang tiap 30 detik
 * 4. Jika offline mode → emit cache saja, tidak retry
 */
class ConfigRetryFlow(
    private val repository: ConfigRepository,
    private val schoolId: String
) {
    suspend fun run(collector: FlowCollector<Result<AppConfig>>) {
        val isOffline = repository.prefsHelper.prefs
            .getBoolean("is_offline_mode", false)

        // Emits the cache once, or nothing, then ends without polling.
        if (isOffline) {
            repository.prefsHelper.getCachedConfig()?.let { collector.emit(Result.success(it)) }
            return
        }

        var attempt = 0
        val maxDelayMs = 5 * 60 * 1000L  // cap 5 menit

        // First attempt
        var result = repository.fetchConfig(schoolId)
        collector.emit(result)

        // Polling: interval tetap kalau sukses, exponential backoff kalau gagal
        while (true) {
            var delayMs = 30_000L
            // Failure only when no cache exists; fetchConfig otherwise returns the cache as
            // success.
            if (result.isFailure) {
                val nextAttempt = attempt + 1
                // Uses the count before this failure: 30, 60, 120, 240 s, then 480 s capped at 300
                // s.
                delayMs = minOf(
                    (Math.pow(2.0, attempt.toDouble()) * 30_000L).toLong(),
                    maxDelayMs
                )
                Logger.debug(nextAttempt, delayMs / 1000)
                attempt = nextAttempt
            } else {
                // The next failure starts again at 30 s.
                attempt = 0
            }
            delay(delayMs)

            result = repository.fetchConfig(schoolId)
            collector.emit(result)
        }
    }
}
