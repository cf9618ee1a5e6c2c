/*
 * UI state carrying a non-null error message, with equality, hash and text form all based on that
 * message.
 */
package app.config;

import kotlin.jvm.internal.Intrinsics;

public final class ErrorState extends UiState {
    public final String message;

    public ErrorState(String message) {
        // A null message throws NullPointerException here, so message is always set afterwards and
        // hashCode can call it directly.
        Intrinsics.checkNotNullParameter(message, "message");
        this.message = message;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ErrorState)) {
            return false;
        }
        ErrorState that = (ErrorState) other;
        if (!Intrinsics.areEqual(this.message, that.message)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return this.message.hashCode();
    }

    @Override
    public final String toString() {
        // The message appears as is, so an ErrorState holding timeout prints as
        // Error(message=timeout).
        return "Error(message=" + this.message + ")";
    }
}
