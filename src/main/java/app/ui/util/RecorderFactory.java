package app.ui.util;

import android.content.Context;
import android.media.MediaRecorder;

import androidx.annotation.RequiresApi;

/** A MediaRecorder tied to the context (the constructor from API 31). */
public final class RecorderFactory {
    private RecorderFactory() {
    }

    @RequiresApi(31)
    public static MediaRecorder create(Context context) {
        return new MediaRecorder(context);
    }
}
