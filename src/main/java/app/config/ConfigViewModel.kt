package app.config

import android.content.Context
import android.net.Uri
import androidx.lifecycle.ViewModel
import app.domain.ObserveConfigUseCase
import app.domain.ValidateSecurityUseCase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.withContext
import app.exam.handlers.SetupTaskContinuation
import app.exam.handlers.SuspendTask
import kotlinx.coroutines.CoroutineScope
import com.mirerex.exambrowser.data.model.AppConfig
import com.mirerex.exambrowser.data.model.ViolationType
import results.ResultBox

class ConfigViewModel(
    val observeConfigUseCase: ObserveConfigUseCase,
    private val validateSecurityUseCase: ValidateSecurityUseCase
) : ViewModel() {

    private val _state = MutableStateFlow<UiState>(LoadingState.INSTANCE)
    val state = _state.asStateFlow()

    /** The splash state: LoadConfigLambda publishes into it, SplashActivity collects it. */
    val configFlow: MutableStateFlow<UiState>
        get() = _state

    var configLoaded = false
        private set

    // ------------------------------------------------------------
    // Load config from URI
    // ------------------------------------------------------------
    @JvmName("validateConfig")
    suspend fun loadConfigFromUri(context: Context, uri: Uri): Result<AppConfig> =
        withContext(Dispatchers.IO) {
            // The file is read, decrypted and checked for expiry by SuspendTask kind 3, which
            // hands back a result box holding the config or the failure.
            val box = (SuspendTask(context, uri, null, 3) as suspend CoroutineScope.() -> Any?).invoke(this) as ResultBox
            val error = ResultBox.exceptionOrNull(box.value)
            if (error != null) Result.failure(error) else Result.success(box.value as AppConfig)
        }

    // ------------------------------------------------------------
    // Security check
    // ------------------------------------------------------------
    @JvmName("validateSecurity")
    suspend fun checkSecurity(encodedData: String): Result<AppConfig> =
        withContext(Dispatchers.IO) {
            // The QR payload is decrypted, parsed and checked for expiry (SetupTaskContinuation 4).
            @Suppress("UNCHECKED_CAST")
            SetupTaskContinuation(4, encodedData)() as Result<AppConfig>
        }

    // ------------------------------------------------------------
    // Device security (blacklisted apps, or the whole device check)
    // ------------------------------------------------------------
    suspend fun validateSecurity(context: Context, packages: List<String>, appsOnly: Boolean): ViolationType? =
        withContext(Dispatchers.IO) {
            validateSecurityUseCase.validateSecurity(context, packages, appsOnly)
        }
}
