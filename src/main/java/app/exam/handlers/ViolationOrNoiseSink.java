/*
 * A one-argument callback whose branch is fixed by the type code given at construction. Type 0
 * forwards a ViolationType to the view model's reportViolation. Any other type maps an integer
 * noise level onto the noise bar's progress. It then tints the bar by how close the level is to
 * the configured noise threshold.
 */
package app.exam.handlers;

import android.content.res.ColorStateList;
import android.graphics.Color;

import app.sytarel.ExamUiController;
import com.mirerex.exambrowser.data.model.ViolationType;
import com.mirerex.exambrowser.databinding.ActivityExamBinding;
import com.mirerex.exambrowser.ui.exam.ExamActivity;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;

public final class ViolationOrNoiseSink implements Function1<Object, Object> {
    public final int type;
    public final ExamActivity activity;

    public ViolationOrNoiseSink(final ExamActivity examActivity, final int type) {
        this.type = type;
        this.activity = examActivity;
    }

    @Override
    public final Object invoke(final Object value) {
        final Unit unit = Unit.INSTANCE;
        final ExamActivity examActivity = this.activity;
        switch (this.type) {
            case 0: {
                final ViolationType violationType = (ViolationType) value;
                Intrinsics.checkNotNullParameter(examActivity, "examActivity");
                Intrinsics.checkNotNullParameter(violationType, "violationType");
                // Each call reports once; nothing here filters duplicates.
                examActivity.getViewModel().reportViolation(violationType);
                return unit;
            }
            default: {
                // Unboxing throws on a null or non-Integer value.
                final int noiseLevel = (Integer) value;
                // The controller is checked before the config is read, so an uninitialized UI
                // throws before any bar update.
                ExamUiController examUiController = examActivity.examUIManager;
                if (examUiController != null) {
                    final int noiseThreshold = examActivity.getViewModel().currentConfig().getNoiseThreshold();
                    final float level = noiseLevel;
                    // A level of 90 fills the bar. Level 45 gives 45 / 90 * 100 = 50, and level
                    // 120 gives 133, which is capped at 100. The int cast truncates, and negative
                    // levels are not raised.
                    final int progress = RangesKt.coerceAtMost((int) (level / 90.0f * 100), 100);
                    final ActivityExamBinding activityExamBinding = examUiController.binding;
                    activityExamBinding.noiseLevelBar.setProgress(progress);
                    // Float division. With threshold 60, a level of 60 or more gets the first
                    // colour, 42 to 59 the second (ratio from 0.7), and below 42 the third. A zero
                    // threshold gives Infinity for a positive level and NaN for zero, which fails
                    // both tests and falls to the third colour.
                    final float ratio = level / noiseThreshold;
                    final int color = ratio >= 1.0f ? Color.parseColor("#F44336")
                            : ratio >= 0.7f ? Color.parseColor("#FF9800") : Color.parseColor("#4CAF50");
                    activityExamBinding.noiseLevelBar.setProgressTintList(ColorStateList.valueOf(color));
                    return unit;
                }
                Intrinsics.throwUninitializedPropertyAccessException("examUIManager");
                throw null;
            }
        }
    }
}
