/*
 * Update listener for the press animation in ExamUiController.animatePress. On the frame where the
 * animated fraction reaches 1.0, it starts an 80 ms animator with the scale-back holders. It calls
 * onEnd at that same moment, so onEnd runs as the view begins growing back, not after it reaches
 * full size.
 */
package app.sytarel;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.view.View;
import kotlin.jvm.functions.Function0;

public final class ScaleBackListener implements ValueAnimator.AnimatorUpdateListener {
    public final View view;
    public final PropertyValuesHolder scaleXHolder;
    public final PropertyValuesHolder scaleYHolder;
    public final Function0<Object> onEnd;

    public ScaleBackListener(View view, PropertyValuesHolder scaleXHolder, PropertyValuesHolder scaleYHolder, Function0<Object> onEnd) {
        this.view = view;
        this.scaleXHolder = scaleXHolder;
        this.scaleYHolder = scaleYHolder;
        this.onEnd = onEnd;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        View view = this.view;
        Function0<Object> onEnd = this.onEnd;
        // Once the press-down animation finishes, scale back up and run the callback
        if (valueAnimator.getAnimatedFraction() == 1.0f) {
            ObjectAnimator scaleBack = ObjectAnimator.ofPropertyValuesHolder(view, this.scaleXHolder, this.scaleYHolder);
            scaleBack.setDuration(80L);
            scaleBack.start();
            onEnd.invoke();
        }
    }
}
