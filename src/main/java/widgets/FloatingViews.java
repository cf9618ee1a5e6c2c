/*
 * Raises a view by 8 dp converted with the display density, which is 16 px at density 2.0, then
 * moves the view last in its parent's child order.
 */
package widgets;

import android.view.View;

/** Floating controls of the exam screen. */
public final class FloatingViews {
    private FloatingViews() {
    }

    /**
     * Lifts the view above its siblings (8 dp of elevation) so it stays drawn and touchable over
     * the exam web view.
     */
    public static void setUp(View view) {
        view.setElevation(8f * view.getResources().getDisplayMetrics().density);
        view.bringToFront();
    }
}
