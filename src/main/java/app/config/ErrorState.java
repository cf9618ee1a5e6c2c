package app.config;

import a5.a_2;
import kotlin.jvm.internal.Intrinsics;

/**
 * Equality and the hash depend only on message. Two errors with identical text are therefore
 * interchangeable as states.
 */
public final class ErrorState extends UiState {
    public final String message;

    public ErrorState(String str) {
        Intrinsics.checkNotNullParameter(str, "message");
        this.message = str;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ErrorState)) {
            return false;
        }
        ErrorState errorState = (ErrorState) obj;
        if (!Intrinsics.areEqual((Object) this.message, (Object) errorState.message)) {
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
        return a_2.o("Error(message=", this.message, ")");
    }
}
