package app.common;

import app.ui.ExamUiFadeEndAction;

/** ExamUiFadeEndAction under the name StatusDisplayUpdater uses (kind 10: the low-level warning's fade-out end). */
public final class IndexedRunnable extends ExamUiFadeEndAction {
    public IndexedRunnable(int kind, Object target) {
        super(kind, target);
    }
}
