package app.home

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import app.config2.PreferenceHolder
import app.di.AppModule
import app.domain.ObserveConfigUseCase
import app.exam.handlers.SetupTaskContinuation
import app.exam.handlers.SuspendTask
import app.session.SessionData
import com.mirerex.exambrowser.data.model.AppConfig
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

/**
 * Home's state: the current config (the cached one first, then each successful poll through
 * SuspendTask kind 2) and the last exam session (restored from "last_session" by
 * SetupTaskContinuation label 3).
 */
class HomeViewModel(
    private val observeConfigUseCase: ObserveConfigUseCase,
    @JvmField val sessionRepository: PreferenceHolder
) : ViewModel() {

    @JvmField
    val configState = MutableStateFlow<AppConfig?>(sessionRepository.configPreferences.getCachedConfig())
    val configFlow: StateFlow<AppConfig?> = configState.asStateFlow()

    @JvmField
    val sessionState = MutableStateFlow<SessionData?>(null)
    val sessionFlow: StateFlow<SessionData?> = sessionState.asStateFlow()

    init {
        @Suppress("UNCHECKED_CAST")
        observeConfigUseCase.observe()
            .onEach(SuspendTask(this, null, 2) as suspend (Result<AppConfig>) -> Unit)
            .launchIn(viewModelScope)
        viewModelScope.launch { SetupTaskContinuation(3, this@HomeViewModel)() }
    }

    companion object {
        fun factory(container: AppModule): ViewModelProvider.Factory = viewModelFactory {
            initializer { HomeViewModel(container.getObserveConfigUseCase(), container.getPreferenceHolder()) }
        }
    }
}
