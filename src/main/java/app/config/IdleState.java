/*
 * Stateless idle UI state with no fields; code uses the shared INSTANCE.
 */
package app.config;

public final class IdleState extends UiState {
    public static final IdleState INSTANCE = new IdleState();
}
