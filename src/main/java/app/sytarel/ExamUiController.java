/*
 * Drives the exam screen's status widgets and feedback: it writes the AI and status labels through
 * the view binding, plays a press animation with haptic feedback, and vibrates on alerts. As a
 * lifecycle observer it builds a fresh main-thread coroutine scope on each resume and launches
 * SplashLaunchCoroutine in it. On pause it cancels that scope along with the periodic and warning
 * jobs, so none of these coroutines outlive the foreground period.
 */
package app.sytarel;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.Property;
import android.view.HapticFeedbackConstants;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import app.config.SplashLaunchCoroutine;
import com.mirerex.exambrowser.databinding.ActivityExamBinding;
import com.mirerex.exambrowser.ui.exam.ExamActivity;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.SupervisorKt;

public final class ExamUiController implements DefaultLifecycleObserver {

    public final ExamActivity activity;

    public final ActivityExamBinding binding;

    /**
     * Null when the system returns no vibrator; vibrateAlert then does nothing.
     */
    public final Vibrator vibrator;

    /**
     * periodicJob and warningJob are cancelled and set to null on every pause; null means there is
     * nothing to cancel.
     */
    public Job periodicJob;

    public Job warningJob;

    public CoroutineScope uiScope;

    public ExamUiController(ExamActivity activity, ActivityExamBinding binding) {
        this.activity = activity;
        this.binding = binding;
        this.vibrator = ContextCompat.getSystemService(activity, Vibrator.class);
    }

    /**
     * After a keyboard-tap haptic, the view shrinks to 85% on both axes over 80 ms.
     * ScaleBackListener then restores 100% over another 80 ms and calls onEnd as the shrink
     * finishes.
     */
    public static void animatePress(View view, kotlin.jvm.functions.Function0 onEnd) {
        view.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP);
        ObjectAnimator pressAnimator = ObjectAnimator.ofPropertyValuesHolder(view, PropertyValuesHolder.ofFloat((Property<View, Float>) View.SCALE_X, 0.85f), PropertyValuesHolder.ofFloat((Property<View, Float>) View.SCALE_Y, 0.85f));
        pressAnimator.setDuration(80L);
        pressAnimator.addUpdateListener(new ScaleBackListener(view, PropertyValuesHolder.ofFloat((Property<View, Float>) View.SCALE_X, 1.0f), PropertyValuesHolder.ofFloat((Property<View, Float>) View.SCALE_Y, 1.0f), onEnd::invoke));
        pressAnimator.start();
    }

    public final void setAiStatus(boolean active) {
        this.binding.aiStatusText.setText(active ? "AI ACTIVE" : "AI OFF");
        this.binding.aiStatusText.setTextColor(Color.parseColor(active ? "#4CAF50" : "#9E9E9E"));
    }

    /**
     * color must be a string Color.parseColor accepts, such as "#RRGGBB"; anything else throws
     * IllegalArgumentException after the text has already been set.
     */
    public final void setStatusText(String text, String color) {
        this.binding.statusText.setText(text);
        this.binding.statusText.setTextColor(Color.parseColor(color));
    }

    public final void vibrateAlert() {
        // Any failure from the vibrator is swallowed, so an alert never propagates an exception to
        // the caller.
        try {
            AudioAttributes attributes = new AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).setUsage(AudioAttributes.USAGE_ALARM).build();
            Vibrator vibrator = this.vibrator;
            if (vibrator != null) {
                // One 400 ms pulse at the device's default strength, tagged as an alarm.
                vibrator.vibrate(VibrationEffect.createOneShot(400L, VibrationEffect.DEFAULT_AMPLITUDE), attributes);
            }
        } catch (Throwable error) {
        }
    }

    @Override
    public final void onPause(LifecycleOwner owner) {
        Job periodicJob = this.periodicJob;
        if (periodicJob != null) {
            periodicJob.cancel(null);
        }
        this.periodicJob = null;
        Job warningJob = this.warningJob;
        if (warningJob != null) {
            warningJob.cancel(null);
        }
        this.warningJob = null;
        // Stops any running animation on the indicator and restores full opacity, so it is not
        // left half-faded while paused.
        this.binding.statusIndicator.animate().cancel();
        this.binding.statusIndicator.setAlpha(1.0f);
        CoroutineScope scope = this.uiScope;
        if (scope != null) {
            CoroutineScopeKt.cancel(scope, null);
        }
        this.uiScope = null;
    }

    @Override
    public final void onResume(LifecycleOwner owner) {
        // A new scope is needed on each resume because onPause cancels the old one; SupervisorJob
        // keeps one failing child from cancelling the other coroutines in it.
        CoroutineScope scope = CoroutineScopeKt.CoroutineScope(Dispatchers.getMain().plus(SupervisorKt.SupervisorJob(null)));
        this.uiScope = scope;
        BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SplashLaunchCoroutine(this, null));
    }
}
