/*
 * UI state for a blocked session, carrying the ViolationType that caused it; two BlockedState
 * values are equal when their violations are equal.
 */
package app.config;

import com.mirerex.exambrowser.data.model.ViolationType;

import kotlin.jvm.internal.Intrinsics;

public final class BlockedState extends UiState {
    public final ViolationType violation;

    public BlockedState(ViolationType violation) {
        this.violation = violation;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof BlockedState)) {
            return false;
        }
        BlockedState that = (BlockedState) other;
        // areEqual is null-safe, so two states that both hold a null violation still compare equal
        // here.
        if (!Intrinsics.areEqual(this.violation, that.violation)) {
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
