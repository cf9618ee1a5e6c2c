package app.config;

import a5.a_2;
import kotlin.jvm.internal.Intrinsics;

/**
 * Carries the address where an update is obtained. Equality and hashing use only updateUrl, so
 * states pointing at the same address compare equal.
 */
public final class UpdateRequiredState extends UiState {
    public final String updateUrl;

    public UpdateRequiredState(String str) {
        Intrinsics.checkNotNullParameter(str, "updateUrl");
        this.updateUrl = str;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof UpdateRequiredState)) {
            return false;
        }
        UpdateRequiredState updateRequiredState = (UpdateRequiredState) obj;
        if (!Intrinsics.areEqual((Object) this.updateUrl, (Object) updateRequiredState.updateUrl)) {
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
        return a_2.o("UpdateRequired(updateUrl=", this.updateUrl, ")");
    }
}
