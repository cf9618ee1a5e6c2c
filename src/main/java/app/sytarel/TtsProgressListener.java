/*
 * Keeps ExamAlertController.pendingUtterances in step with the engine. Each finished or failed
 * utterance lowers the count by one, never below zero, which lets speak queue again once fewer
 * than three remain. Start events and utterance IDs are ignored.
 */
package app.sytarel;

import android.speech.tts.UtteranceProgressListener;

public final class TtsProgressListener extends UtteranceProgressListener {
    public final ExamAlertController controller;

    @Override
    public final void onDone(String utteranceId) {
        ExamAlertController controller = this.controller;
        int pending = controller.pendingUtterances;
        // The check holds the count at zero if more callbacks arrive than utterances were counted.
        if (pending > 0) {
            controller.pendingUtterances = pending - 1;
        }
    }

    @Override
    public final void onError(String utteranceId) {
        ExamAlertController controller = this.controller;
        int pending = controller.pendingUtterances;
        if (pending > 0) {
            controller.pendingUtterances = pending - 1;
        }
    }

    @Override
    public final void onStart(String utteranceId) {
    }

    /**
     * This two-argument error callback does not call the one-argument form, so each error lowers
     * the count only once.
     */
    @Override
    public final void onError(String utteranceId, int errorCode) {
        ExamAlertController controller = this.controller;
        int pending = controller.pendingUtterances;
        if (pending > 0) {
            controller.pendingUtterances = pending - 1;
        }
    }

    public TtsProgressListener(ExamAlertController controller) {
        this.controller = controller;
    }
}
