package app.exam.handlers;

import android.widget.SeekBar;

import com.mirerex.exambrowser.ui.exam.ExamActivity;

import app.sytarel.ExamWindowController;

public final class BrightnessSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final ExamActivity activity;

    public BrightnessSeekBarListener(ExamActivity examActivity) {
        this.activity = examActivity;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        w6.i.e("seekBar", seekBar);
        ExamActivity examActivity = this.activity;
        if (examActivity.examStarted) {
            ExamWindowController examWindowController = examActivity.kioskManager;
            if (examWindowController != null) {
                examWindowController.setScreenBrightness(progress);
            } else {
                w6.i.h("kioskManager");
                throw null;
            }
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        w6.i.e("seekBar", seekBar);
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        w6.i.e("seekBar", seekBar);
    }
}
