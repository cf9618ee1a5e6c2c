package app.config;

import com.mirerex.exambrowser.data.model.AppConfig;

import kotlin.jvm.internal.Intrinsics;

/**
 * Carries the loaded AppConfig. Equality and hashing delegate entirely to AppConfig, so two ready
 * states match exactly when their configs do.
 */
public final class ReadyState extends UiState {
    public final AppConfig config;

    public ReadyState(AppConfig appConfig) {
        Intrinsics.checkNotNullParameter(appConfig, "config");
        this.config = appConfig;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ReadyState)) {
            return false;
        }
        ReadyState readyState = (ReadyState) obj;
        if (!Intrinsics.areEqual((Object) this.config, (Object) readyState.config)) {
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
