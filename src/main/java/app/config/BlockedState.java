package app.config;

import com.mirerex.exambrowser.data.model.ViolationType;

import kotlin.jvm.internal.Intrinsics;

/**
 * Holds the violation that blocks the UI. hashCode dereferences violation, so a null violation
 * throws there, while equals and toString accept it.
 */
public final class BlockedState extends UiState {
    public final ViolationType violation;

    public BlockedState(ViolationType violationType) {
        this.violation = violationType;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof BlockedState)) {
            return false;
        }
        BlockedState blockedState = (BlockedState) obj;
        if (!Intrinsics.areEqual((Object) this.violation, (Object) blockedState.violation)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return this.violation.hashCode();
    }

    @Override
    public final String toString() {
        return "Blocked(violation=" + this.violation + ")";
    }
}
