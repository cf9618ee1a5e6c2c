package app.exam.handlers;

import android.content.res.ColorStateList;
import android.graphics.Color;

import app.sytarel.ExamUiController;
import com.mirerex.exambrowser.data.model.ViolationType;
import com.mirerex.exambrowser.databinding.ActivityExamBinding;
import com.mirerex.exambrowser.ui.exam.ExamActivity;

/**
 * One-argument callback. Type 0 forwards a violation to the view model. Any other type treats the
 * argument as a noise level and updates the noise bar.
 */
public final class ViolationOrNoiseSink implements v6.l_2 {
    public final int type;
    public final ExamActivity activity;

    public ViolationOrNoiseSink(final ExamActivity examActivity, final int type) {
        this.type = type;
        this.activity = examActivity;
    }

    @Override
    public final Object invoke(final Object value) {
        final kotlin.Unit unit = i6.l_2.a;
        final ExamActivity examActivity = this.activity;
        switch (this.type) {
            case 0: {
                final ViolationType violationType = (ViolationType) value;
                w6.i.e("examActivity", examActivity);
                w6.i.e("violationType", violationType);
                examActivity.getViewModel().reportViolation(violationType);
                return unit;
            }
            default: {
                final int noiseLevel = (Integer) value;
                ExamUiController examUiController = examActivity.examUIManager;
                if (examUiController != null) {
                    final int noiseThreshold = examActivity.getViewModel().currentConfig().getNoiseThreshold();
                    final float level = noiseLevel;
                    // The bar scale is 90 per 100%, so noise 45 gives progress 50 and 90 gives
                    // 100.
                    final int progress = o3.l_2.b((int) (level / 90.0f * 100), 100);
                    final ActivityExamBinding activityExamBinding = examUiController.binding;
                    activityExamBinding.noiseLevelBar.setProgress(progress);
                    // The colour uses the ratio to the configured threshold. With threshold 60, 42
                    // gives 0.7 (middle colour) and 60 gives 1.0. A zero threshold makes the ratio
                    // Infinity, or NaN for a zero level, and NaN falls through to the last colour.
                    final float ratio = level / noiseThreshold;
                    final int color = ratio >= 1.0f ? Color.parseColor("#F44336")
                            : ratio >= 0.7f ? Color.parseColor("#FF9800") : Color.parseColor("#4CAF50");
                    activityExamBinding.noiseLevelBar.setProgressTintList(ColorStateList.valueOf(color));
                    return unit;
                }
                w6.i.h("examUIManager");
                throw null;
            }
        }
    }
}
