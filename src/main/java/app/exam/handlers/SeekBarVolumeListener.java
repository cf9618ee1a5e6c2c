package app.exam.handlers;

import android.widget.SeekBar;

import com.mirerex.exambrowser.ui.exam.ExamActivity;

import app.sytarel.ExamWindowController;

public final class SeekBarVolumeListener implements SeekBar.OnSeekBarChangeListener {
    public final ExamActivity activity;

    public SeekBarVolumeListener(ExamActivity examActivity) {
        this.activity = examActivity;
    }

    @Override
    public final void onProgressChanged(SeekBar sb, int progress, boolean fromUser) {
        w6.i.e("sb", sb);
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
    public final void onStartTrackingTouch(SeekBar sb) {
        w6.i.e("sb", sb);
    }

    @Override
    public final void onStopTrackingTouch(SeekBar sb) {
        w6.i.e("sb", sb);
    }
}
