package app.home;

import android.speech.tts.TextToSpeech;

import com.mirerex.exambrowser.ui.home.HomeActivity;

import java.util.Locale;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import logging.Logger;

/**
 * Speaks examText once the TextToSpeech engine reports its init status; the engine and the
 * ttsReady flag live on the activity.
 */
public final class TtsInitListener implements TextToSpeech.OnInitListener {
    public final HomeActivity activity;
    public final String examText;

    public TtsInitListener(HomeActivity activity, String examText) {
        this.activity = activity;
        this.examText = examText;
    }

    @Override
    public final void onInit(int status) {
        String examText = this.examText;
        Intrinsics.checkNotNullParameter(examText, "$examText");
        HomeActivity activity = this.activity;
        // A status other than SUCCESS leaves ttsReady false and nothing is spoken.
        if (status == TextToSpeech.SUCCESS) {
            TextToSpeech textToSpeech = activity.tts;
            if (textToSpeech != null) {
                // The language is set before ttsReady turns true, so the first utterance already
                // asks for Indonesian.
                textToSpeech.setLanguage(Locale.forLanguageTag("id-ID"));
            }
            activity.ttsReady = true;
            if (!StringsKt.isBlank(examText) && activity.ttsReady) {
                TextToSpeech speaker = activity.tts;
                if (speaker != null) {
                    // This text replaces anything still queued; "home_tts" is the utterance id.
                    speaker.speak(examText, TextToSpeech.QUEUE_FLUSH, null, "home_tts");
                }
            }
        } else {
            // Initialization failed: log the status and disable speech.
            Object[] args = {Integer.valueOf(status)};
            Logger.warn(args);
            activity.ttsReady = false;
        }
    }
}
