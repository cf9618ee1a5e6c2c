/*
 * Picks one configuration source in priority order: an "mcexam" link carrying a data= payload, any
 * other URI, a cached offline config, or a remote fetch by a stored school id. Progress and
 * outcome go to viewModel.configFlow, starting with LoadingState; every failure publishes its
 * state and returns at once. Configs that come from a URI switch preferences to offline mode and
 * are cached, so a later launch without a URI can reuse them through the fallback branch. A loaded
 * config then faces three checks in order: AI mode, minimum version and blacklisted packages.
 */
package app.config

import android.content.Context
import android.net.Uri
import app.settings.ConfigPreferences
import com.mirerex.exambrowser.data.model.AppConfig
import com.mirerex.exambrowser.data.model.ViolationType
import kotlinx.coroutines.CoroutineScope
import timber.log.Timber

/**
 * Loads configuration from a QR redirect link, another URI, or saved/remote config,
 * then validates it and publishes the resulting launch state.
 */
class LoadConfigLambda(
    private val viewModel: ConfigViewModel,
    private val context: Context,
    private val uri: Uri?,
    private val offlineAllowed: Boolean
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.configFlow.value = LoadingState.INSTANCE

        val preferences = ConfigPreferences(context)
        val configToUse: AppConfig

        // 1. QR redirect link (mcexam scheme)
        if (uri != null && uri.scheme == "mcexam") {
            // substringAfter falls back to "" when "data=" is absent, so a link without a payload
            // fails the blank check. Everything after the first "data=" is kept, including any
            // later query parameters.
            val encodedData = uri.toString().substringAfter("data=", "")
            if (encodedData.isBlank()) {
                viewModel.configFlow.value = ErrorState("Config Ditolak: Format QR salah.")
                return
            }
            val result = viewModel.checkSecurity(encodedData)
            if (result.isFailure) {
                viewModel.configFlow.value = ErrorState("Config Ditolak: ${result.exceptionOrNull()?.message}")
                return
            }
            // The failure case has already returned, so this branch only continues with a success
            // result.
            configToUse = result.getOrNull()!!
            // Marking offline mode and caching the config lets the fallback branch below serve it
            // when no URI is given.
            preferences.setOfflineMode(true)
            preferences.cacheConfig(configToUse)
        }
        // 2. Any other URI
        else if (uri != null) {
            val result = viewModel.loadConfigFromUri(context, uri)
            if (result.isFailure) {
                viewModel.configFlow.value = ErrorState("Config Ditolak: ${result.exceptionOrNull()?.message}")
                return
            }
            configToUse = result.getOrNull()!!
            preferences.setOfflineMode(true)
            preferences.cacheConfig(configToUse)
        }
        // 3. Fallback to saved or remote config
        else {
            // The cache is used only when the caller allows offline use and a URI branch has
            // previously set the flag.
            if (offlineAllowed && preferences.prefs.getBoolean("is_offline_mode", false)) {
                val savedConfig = preferences.getCachedConfig()
                if (savedConfig == null) {
                    viewModel.configFlow.value = ErrorState("Data QR Code hilang dari memori.")
                    return
                }
                Timber.d("Using saved offline config")
                configToUse = savedConfig
            } else {
                var schoolId = ""
                if (schoolId.isBlank()) {
                    // SchoolCodeLambda stores this id after a successful school-code lookup.
                    val savedId = preferences.prefs.getString("dynamic_school_id", null)
                    if (savedId != null) {
                        schoolId = savedId
                    }
                }
                if (schoolId.isBlank()) {
                    viewModel.configFlow.value = OfflineState.INSTANCE
                    return
                }

                // Clearing the flag stops later launches from falling back to an older cached QR
                // config.
                preferences.setOfflineMode(false)
                // getOrElse is inline, so the return inside the lambda exits invoke rather than
                // only the lambda.
                configToUse = viewModel.observeConfigUseCase(schoolId).getOrElse {
                    viewModel.configFlow.value = ErrorState("Gagal memuat konfigurasi: ${it.message}")
                    return
                }
            }
        }

        // Validation: AI Mode
        if (configToUse.aiMode > 0) {
            // Any positive aiMode rejects the config before the version and security checks run.
            viewModel.configFlow.value = ErrorState("Akses Ditolak (Compatibility Error).\n\nUjian ini mewajibkan pengawasan Kamera (AI Sytarel) aktif. Namun, perangkat ini menggunakan aplikasi versi LITE yang tidak memiliki modul kamera.\n\nSilakan hubungi pengawas dan instal aplikasi versi PRO untuk melanjutkan ujian.")
            return
        }

        // Validation: Version
        if (13 < configToUse.minVersionCode) {
            // Only configs whose minVersionCode exceeds 13 are sent to update: 14 stops here,
            // while 13 continues.
            viewModel.configFlow.value = UpdateRequiredState(configToUse.appUpdateUrl)
            return
        }

        // Validation: Security (Blacklisted Apps)
        viewModel.configFlow.value = InitialState.INSTANCE
        // InitialState is published before the package scan, and any non-null violation blocks the
        // launch.
        val violation: ViolationType? = viewModel.validateSecurity(context, configToUse.blacklistedPackages, true)
        if (violation != null) {
            viewModel.configFlow.value = BlockedState(violation)
            return
        }

        // ReadyState is reached only after every check has passed.
        viewModel.configFlow.value = ReadyState(configToUse)
    }
}
