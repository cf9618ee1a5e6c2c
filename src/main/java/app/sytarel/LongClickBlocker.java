/*
 * Consumes every long click, so the view's default long-press handling never runs.
 */
package app.sytarel;

import android.view.View;

public final class LongClickBlocker implements View.OnLongClickListener {
    @Override
    public final boolean onLongClick(View view) {
        return true;
    }
}
