/*
 * Passes seek-bar progress to the window controller as screen brightness, but only after the
 * activity reports that the exam has started. Starting and stopping a touch only check that the
 * seek bar is not null.
 */
package app.exam.handlers;

import android.widget.SeekBar;

import com.mirerex.exambrowser.ui.exam.ExamActivity;

import app.sytarel.ExamWindowController;
import kotlin.jvm.internal.Intrinsics;

public final class BrightnessSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final ExamActivity activity;

    public BrightnessSeekBarListener(ExamActivity examActivity) {
        this.activity = examActivity;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        Intrinsics.checkNotNullParameter(seekBar, "seekBar");
        ExamActivity examActivity = this.activity;
        // Before the exam starts, moving the bar is ignored entirely: brightness stays as it is
        // and kioskManager is never read.
        if (examActivity.examStarted) {
            ExamWindowController examWindowController = examActivity.kioskManager;
            if (examWindowController != null) {
                // Progress is passed on unchanged, so its range is whatever the seek bar's max
                // allows.
                examWindowController.setScreenBrightness(progress);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("kioskManager");
                throw null;
            }
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        Intrinsics.checkNotNullParameter(seekBar, "seekBar");
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        Intrinsics.checkNotNullParameter(seekBar, "seekBar");
    }
}
