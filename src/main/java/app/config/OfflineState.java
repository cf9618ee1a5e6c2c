/*
 * Stateless offline UI state with no fields; code uses the shared INSTANCE.
 */
package app.config;

public final class OfflineState extends UiState {
    public static final OfflineState INSTANCE = new OfflineState();
}
