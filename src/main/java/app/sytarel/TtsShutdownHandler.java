/*
 * Callback that shuts down the TextToSpeech engine held in ttsRef when invoked; the Throwable it
 * receives is ignored.
 */
package app.sytarel;

import android.speech.tts.TextToSpeech;

import kotlin.Unit;
import kotlin.jvm.internal.Ref;

public final class TtsShutdownHandler implements kotlin.jvm.functions.Function1<Throwable, kotlin.Unit> {
    public final Ref.ObjectRef ttsRef;

    public TtsShutdownHandler(Ref.ObjectRef ttsRef) {
        this.ttsRef = ttsRef;
    }

    @Override
    public final kotlin.Unit invoke(Throwable argument) {
        ((TextToSpeech) this.ttsRef.element).shutdown();
        return Unit.INSTANCE;
    }
}
