/*
 * Groups a step's FrameLayout container, check text, spinner and label into one value whose
 * equality, hash and text form cover all four views.
 */
package app.config;

import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

public final class StepViews {
    public final FrameLayout container;
    public final TextView check;
    public final ProgressBar spinner;
    public final TextView label;

    public StepViews(FrameLayout container, TextView check, ProgressBar spinner, TextView label) {
        this.container = container;
        this.check = check;
        this.spinner = spinner;
        this.label = label;
    }

    /**
     * Android views keep identity equality, so two StepViews match only when they hold the very
     * same four view objects.
     */
    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof StepViews)) {
            return false;
        }
        StepViews that = (StepViews) other;
        if (!Intrinsics.areEqual(this.container, that.container)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.check, that.check)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.spinner, that.spinner)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.label, that.label)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Uses the 31-multiplier scheme in field order, ((container*31 + check)*31 + spinner)*31 +
        // label. For example, hashes 1, 2, 3 and 4 give ((31+2)*31+3)*31+4 = 31810.
        return this.label.hashCode() + ((this.spinner.hashCode() + ((this.check.hashCode() + (this.container.hashCode() * 31)) * 31)) * 31);
    }

    @Override
    public final String toString() {
        return "StepViews(container=" + this.container + ", check=" + this.check + ", spinner=" + this.spinner + ", label=" + this.label + ")";
    }
}
