package app.config;

/**
 * The splash screen's state, as ConfigViewModel.configFlow carries it and UiStateCollector's splash
 * kind renders it: Loading, Idle, Initial (checking security), Ready, UpdateRequired, Blocked,
 * Error and Offline (no school chosen).
 */
public abstract class UiState {
}
