package app.config;

import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

/**
 * Holds the four views of one progress step. Views compare by identity, so two instances are equal
 * only when they wrap the very same views.
 */
public final class StepViews {
    public final FrameLayout container;
    public final TextView check;
    public final ProgressBar spinner;
    public final TextView label;

    public StepViews(FrameLayout frameLayout, TextView textView, ProgressBar progressBar, TextView textView2) {
        this.container = frameLayout;
        this.check = textView;
        this.spinner = progressBar;
        this.label = textView2;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof StepViews)) {
            return false;
        }
        StepViews stepViews = (StepViews) obj;
        if (!Intrinsics.areEqual((Object) this.container, (Object) stepViews.container)) {
            return false;
        }
        if (!Intrinsics.areEqual((Object) this.check, (Object) stepViews.check)) {
            return false;
        }
        if (!Intrinsics.areEqual((Object) this.spinner, (Object) stepViews.spinner)) {
            return false;
        }
        if (!Intrinsics.areEqual((Object) this.label, (Object) stepViews.label)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // This combines the fields in declaration order with multiplier 31. A null field throws
        // NullPointerException here, while equals still accepts nulls.
        return this.label.hashCode() + ((this.spinner.hashCode() + ((this.check.hashCode() + (this.container.hashCode() * 31)) * 31)) * 31);
    }

    @Override
    public final String toString() {
        return "StepViews(container=" + this.container + ", check=" + this.check + ", spinner=" + this.spinner + ", label=" + this.label + ")";
    }
}
