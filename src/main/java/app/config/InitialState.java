/*
 * Stateless initial UI state with no fields; code uses the shared INSTANCE.
 */
package app.config;

public final class InitialState extends UiState {
    public static final InitialState INSTANCE = new InitialState();
}
