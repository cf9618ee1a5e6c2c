/*
 * Click listener for an ExamActivity whose action depends on mode. Mode 0 fades the splash overlay
 * to transparent over 300 ms and then runs an ExamSetupTask. Any other mode starts ExamActivity
 * again and takes down the kiosk service's floating overlay, clearing the service's static
 * reference to it.
 */
package app.exam.handlers;

import android.content.Intent;
import android.view.View;
import android.view.ViewManager;
import android.widget.LinearLayout;

import com.mirerex.exambrowser.core.service.KioskForegroundService;
import com.mirerex.exambrowser.databinding.ActivityExamBinding;
import com.mirerex.exambrowser.ui.exam.ExamActivity;
import kotlin.jvm.internal.Intrinsics;

public final class ExamActionListener implements View.OnClickListener {
    public final int mode;
    public final ExamActivity activity;

    public ExamActionListener(ExamActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        ExamActivity activity = this.activity;
        switch (mode) {
            case 0:
                ActivityExamBinding binding = activity.binding;
                // Clicking before binding is initialised throws a named exception instead of a
                // bare null dereference.
                if (binding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                binding.splashOverlay.animate().alpha(0f).setDuration(300).withEndAction(new ExamSetupTask(activity, 2)).start();
                break;
            default:
                Intent intent = new Intent(activity, ExamActivity.class);
                // SINGLE_TOP delivers the intent to an ExamActivity already on top of its task
                // instead of stacking another copy.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                activity.startActivity(intent);
                // Removing a view that is no longer attached throws, so the exception is swallowed
                // and the field is cleared either way.
                try {
                    LinearLayout overlayView = KioskForegroundService.overlayLayout;
                    if (overlayView != null) {
                        ViewManager windowManager = KioskForegroundService.windowManager;
                        if (windowManager != null) {
                            windowManager.removeView(overlayView);
                        }
                    }
                } catch (Exception e) {
                    // the overlay may already be detached
                }
                // With the static reference cleared, later clicks find no overlay and skip the
                // removal.
                KioskForegroundService.overlayLayout = null;
                break;
        }
    }
}
