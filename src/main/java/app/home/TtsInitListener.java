package app.home;

import android.speech.tts.TextToSpeech;

import com.mirerex.exambrowser.ui.home.HomeActivity;

import java.util.Locale;

/**
 * Speaks examText once the TextToSpeech engine reports its init status; the engine and the
 * ttsReady flag live on the activity.
 */
public final class TtsInitListener implements TextToSpeech.OnInitListener {
    public final HomeActivity activity;
    public final java.lang.String examText;

    public TtsInitListener(HomeActivity homeActivity, String str) {
        this.activity = homeActivity;
        this.examText = str;
    }

    @Override // android.speech.tts.TextToSpeech.OnInitListener
    public final void onInit(int i) {
        int flag = HomeActivity.DEFAULT_FLAG;
        java.lang.String str = this.examText;
        w6.i.e("$examText", str);
        HomeActivity HomeActivity = this.activity;
        // Status 0 is TextToSpeech.SUCCESS. Any other status leaves ttsReady false and nothing is
        // spoken.
        if (i == 0) {
            TextToSpeech textToSpeech = HomeActivity.tts;
            if (textToSpeech != null) {
                // The language is set before ttsReady turns true, so the first utterance already
                // asks for Indonesian.
                textToSpeech.setLanguage(Locale.forLanguageTag("id-ID"));
            }
            HomeActivity.ttsReady = true;
            if (!e7.e_2.t(str) && HomeActivity.ttsReady) {
                TextToSpeech speaker = HomeActivity.tts;
                if (speaker != null) {
                    // Queue mode 0 is QUEUE_FLUSH, so this text replaces anything still queued;
                    // "home_tts" is the utterance id.
                    speaker.speak(str, 0, null, "home_tts");
                }
            }
        } else {
            // Initialization failed: log the status and disable speech.
            p4.e_2 logger = j8.a_2.a;
            Object[] objArr = {Integer.valueOf(i)};
            logger.getClass();
            p4.e_2.y(objArr);
            HomeActivity.ttsReady = false;
        }
    }
}
