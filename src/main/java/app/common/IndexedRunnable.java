package app.common;

import app.ui.ExamUiAction;

/** ExamUiAction under the name NoiseLevelUpdater uses (kind 10: the low-level warning's fade-out end). */
public final class IndexedRunnable extends ExamUiAction {
    public IndexedRunnable(int kind, Object target) {
        super(kind, target);
    }
}
