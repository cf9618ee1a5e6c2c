/*
 * Builds a table from each ViolationType.Severity ordinal to a case number, filled once when the
 * class loads: NONE 1, WARN 2, BLOCK 3, FATAL 4.
 */
package app.exam.handlers;

import com.mirerex.exambrowser.data.model.ViolationType;

public abstract class SeverityMap {
    public static final int[] $SwitchMap$com$mirerex$exambrowser$data$model$ViolationType$Severity;

    static {
        int[] ordinals = new int[ViolationType.Severity.values().length];
        // Each entry has its own try, so a constant missing from the enum at run time leaves only
        // its slot at 0, which matches no case number.
        try {
            ordinals[ViolationType.Severity.NONE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinals[ViolationType.Severity.WARN.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinals[ViolationType.Severity.BLOCK.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinals[ViolationType.Severity.FATAL.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$com$mirerex$exambrowser$data$model$ViolationType$Severity = ordinals;
    }
}
