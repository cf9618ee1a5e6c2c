package app.sytarel;

import android.speech.tts.TextToSpeech;

public final class TtsShutdownHandler implements v6.l_2 {
    public final w6.p_2 ttsRef;

    public TtsShutdownHandler(w6.p_2 ttsRef) {
        this.ttsRef = ttsRef;
    }

    @Override
    public final Object invoke(Object argument) {
        // The cause is never read. The stored engine is shut down whatever it holds.
        Throwable cause = (Throwable) argument;
        ((TextToSpeech) this.ttsRef.b).shutdown();
        return i6.l_2.a;
    }
}
