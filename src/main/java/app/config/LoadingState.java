/*
 * Stateless loading UI state with no fields; code uses the shared INSTANCE.
 */
package app.config;

public final class LoadingState extends UiState {
    public static final LoadingState INSTANCE = new LoadingState();
}
