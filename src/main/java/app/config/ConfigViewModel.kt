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

class ConfigViewModel(
    private val observeConfigUseCase: ObserveConfigUseCase,
    private val validateSecurityUseCase: ValidateSecurityUseCase
) : ViewModel() {

    private val _state = MutableStateFlow<ConfigState>(ConfigState.Loading)
    val state = _state.asStateFlow()

    var configLoaded = false
        private set

    // ------------------------------------------------------------
    // Load config from URI
    // ------------------------------------------------------------
    suspend fun loadConfigFromUri(context: Context, uri: Uri): Result<ByteArray> =
        withContext(Dispatchers.IO) {
            // Exceptions from the resolver or from reading come back as a failed Result instead of
            // being thrown to the caller.
            runCatching {
                // openInputStream returns null when the provider cannot open the URI, so a null
                // becomes a failure rather than an empty byte array.
                context.contentResolver.openInputStream(uri)?.readBytes()
                    ?: throw IllegalStateException("Failed to read input")
            }
        }

    // ------------------------------------------------------------
    // Security check
    // ------------------------------------------------------------
    suspend fun checkSecurity(password: String): Result<String> =
        withContext(Dispatchers.IO) {
            runCatching { password }
        }
}
