/*
 * UI state holding the loaded AppConfig; equality, hash and text form all defer to that config.
 */
package app.config;

import com.mirerex.exambrowser.data.model.AppConfig;

import kotlin.jvm.internal.Intrinsics;

public final class ReadyState extends UiState {
    public final AppConfig config;

    public ReadyState(AppConfig config) {
        // A null config throws NullPointerException, so the config field is always set.
        Intrinsics.checkNotNullParameter(config, "config");
        this.config = config;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ReadyState)) {
            return false;
        }
        ReadyState that = (ReadyState) other;
        // Two Ready states match only when AppConfig.equals says their configs match.
        if (!Intrinsics.areEqual(this.config, that.config)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return this.config.hashCode();
    }

    @Override
    public final String toString() {
        return "Ready(config=" + this.config + ")";
    }
}
