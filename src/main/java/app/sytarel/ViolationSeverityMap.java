/*
 * Builds, once at class load, a table from each Severity ordinal to a case number: NONE 1, WARN 2,
 * BLOCK 3, FATAL 4. Ordinals of any other constant stay 0. Each entry is set in its own try, so a
 * constant missing at run time leaves only its own slot at 0.
 */
package app.sytarel;

import com.mirerex.exambrowser.data.model.ViolationType;

/**
 * Switch table over the ordinals of {@link ViolationType.Severity}.
 */
public abstract class ViolationSeverityMap {
    public static final int[] $SwitchMap$com$mirerex$exambrowser$data$model$ViolationType$Severity;

    static {
        // Sized from values(), so every ordinal present at run time has a slot.
        int[] ordinals = new int[ViolationType.Severity.values().length];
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
