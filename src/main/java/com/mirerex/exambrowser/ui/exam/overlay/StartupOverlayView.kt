/*
 * A full-size frame that swallows input while it is visible, with one call that re-measures and
 * redraws it and its children.
 */
package com.mirerex.exambrowser.ui.exam.overlay

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * The intro overlay that covers the exam screen while it starts (binding field splashOverlay). It
 * takes every touch until it is faded out and hidden.
 */
class StartupOverlayView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    init {
        // A clickable view reports the touches it receives as handled, so they stop here instead
        // of reaching the views underneath.
        isClickable = true
    }

    /** Lays out and redraws the overlay and its children. */
    fun refresh() {
        requestLayout()
        // requestLayout alone need not redraw when no size changes, so invalidate makes sure a
        // draw pass follows.
        invalidate()
    }
}
