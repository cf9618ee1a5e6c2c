/*
 * Touch listener that lets events through for kind 0 and consumes them for every other kind, so
 * the view's own touch handling never runs.
 */
package app.exam.handlers;

public final class TouchBlocker implements android.view.View.OnTouchListener {
    public final int kind;

    public TouchBlocker(int kind) {
        this.kind = kind;
    }

    @Override
    public final boolean onTouch(android.view.View view, android.view.MotionEvent motionEvent) {
        switch (this.kind) {
            case 0:
                return false;
            default:
                return true;
        }
    }
}
