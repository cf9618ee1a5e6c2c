/*
 * Completes a waiting coroutine when the TextToSpeech engine finishes initializing. On success it
 * selects Indonesian, falls back to US English when that is unavailable, and attaches a
 * TtsProgressListener that keeps the controller's pending count. It then resumes the continuation
 * with the engine. On a failed init it still resumes with the engine object held in ttsRef.
 */
package app.sytarel;

import android.speech.tts.TextToSpeech;

import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlinx.coroutines.CancellableContinuation;

public final class TtsInitListener implements TextToSpeech.OnInitListener {
    public final ExamAlertController controller;
    public final CancellableContinuation continuation;
    /**
     * The holder is read when onInit runs, not when the listener is built.
     */
    public final Ref.ObjectRef ttsRef;

    public TtsInitListener(Ref.ObjectRef ttsRef, CancellableContinuation continuation, ExamAlertController controller) {
        this.ttsRef = ttsRef;
        this.continuation = continuation;
        this.controller = controller;
    }

    @Override
    public final void onInit(int status) {
        CancellableContinuation continuation = this.continuation;
        Ref.ObjectRef ttsRef = this.ttsRef;
        if (status == TextToSpeech.SUCCESS) {
            TextToSpeech textToSpeech = (TextToSpeech) ttsRef.element;
            // On success with an empty holder, the method returns without resuming the
            // continuation.
            if (textToSpeech != null) {
                int languageResult = textToSpeech.setLanguage(new Locale("id", "ID"));
                // Without Indonesian data or support the engine falls back to US English, so
                // warnings are still spoken.
                if (languageResult == TextToSpeech.LANG_NOT_SUPPORTED || languageResult == TextToSpeech.LANG_MISSING_DATA) {
                    textToSpeech.setLanguage(Locale.US);
                }
                textToSpeech.setOnUtteranceProgressListener(new TtsProgressListener(controller));
                continuation.resumeWith(textToSpeech);
                return;
            }
            return;
        }
        Object tts = ttsRef.element;
        // On a failed init an empty holder throws here instead of resuming with null.
        Intrinsics.checkNotNull(tts);
        continuation.resumeWith(tts);
    }
}
