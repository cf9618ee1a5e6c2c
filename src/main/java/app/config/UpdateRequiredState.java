/*
 * UI state signalling that an update is required, with the update URL as its only value for
 * equality, hashing and printing.
 */
package app.config;

import kotlin.jvm.internal.Intrinsics;

public final class UpdateRequiredState extends UiState {
    public final String updateUrl;

    public UpdateRequiredState(String updateUrl) {
        // A null URL throws NullPointerException, so updateUrl is always present, although an
        // empty string is still accepted.
        Intrinsics.checkNotNullParameter(updateUrl, "updateUrl");
        this.updateUrl = updateUrl;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof UpdateRequiredState)) {
            return false;
        }
        UpdateRequiredState that = (UpdateRequiredState) other;
        if (!Intrinsics.areEqual(this.updateUrl, that.updateUrl)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return this.updateUrl.hashCode();
    }

    @Override
    public final String toString() {
        return "UpdateRequired(updateUrl=" + this.updateUrl + ")";
    }
}
