package app.domain

import app.config2.ConfigRepository
import app.config2.ConfigRetryFlow
import com.mirerex.exambrowser.data.model.AppConfig
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Loads the school's config: once through [invoke]/[execute], or as a polling flow through
 * [observe]. A blank school id means the one saved by the school-code lookup.
 */
class ObserveConfigUseCase(val repository: ConfigRepository) {

    suspend operator fun invoke(schoolId: String): Result<AppConfig> =
        repository.fetchConfig(resolve(schoolId))

    suspend fun execute(schoolId: String): Result<AppConfig> = invoke(schoolId)

    /** First fetch, then a fetch every 30 s, backing off after failures; offline mode emits the cache once. */
    fun observe(schoolId: String = ""): Flow<Result<AppConfig>> = flow {
        ConfigRetryFlow(repository, resolve(schoolId)).run(this)
    }

    private fun resolve(schoolId: String): String =
        schoolId.ifBlank { repository.prefsHelper.prefs.getString("dynamic_school_id", null) ?: "" }
}
