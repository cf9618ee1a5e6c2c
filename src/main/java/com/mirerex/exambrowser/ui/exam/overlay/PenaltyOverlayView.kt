/*
 * A covering layer that takes all touches except those on btnActionFix while it is visible.
 * onInterceptTouchEvent passes events inside the button's on-screen rectangle through to it and
 * claims all others. Claimed events reach onTouchEvent, which consumes them and calls performClick
 * on release.
 */
package com.mirerex.exambrowser.ui.exam.overlay

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import com.mirerex.exambrowser.databinding.ViewPenaltyOverlayBinding

class PenaltyOverlayView(
    context: Context,
    attrs: AttributeSet?
) : FrameLayout(context, attrs) {

    val binding = ViewPenaltyOverlayBinding.inflate(
        LayoutInflater.from(context), this, true
    )

    /**
     * The raw event position and getLocationOnScreen are both in screen coordinates, so the
     * comparison is consistent. Touches exactly on the edges count as inside.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // Jika tombol aksi terlihat, cek apakah tap ada di area tombol
        if (binding.btnActionFix.visibility == View.VISIBLE) {
            val loc = IntArray(2)
            binding.btnActionFix.getLocationOnScreen(loc)
            val x = ev.rawX; val y = ev.rawY
            if (x >= loc[0] && x <= loc[0] + binding.btnActionFix.width &&
                y >= loc[1] && y <= loc[1] + binding.btnActionFix.height) {
                return false // biarkan tombol menerima klik
            }
        }
        
        // Jika tap di luar tombol, overlay mencegat sentuhan
        return true
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP) {
            super.performClick()
        }
        return true
    }

    override fun performClick(): Boolean {
        super.performClick()
        return true
    }
}
