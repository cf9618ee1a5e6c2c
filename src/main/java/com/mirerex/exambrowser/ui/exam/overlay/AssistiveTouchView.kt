/*
 * A floating button that can be dragged and opens a menu of four actions, each forwarded to a
 * lambda set by the owner. The touch listener on fabMain handles DOWN, MOVE and UP itself.
 * Movement beyond 5dp is a drag: it moves the whole view inside its parent and snaps it to the
 * nearer side on release. A still release calls performClick, and the click listener then toggles
 * the menu. The fields expanded, currentAnimator and autoCollapseRunnable are shared by these
 * paths, and an open menu closes itself 3 seconds after the last interaction.
 */
package com.mirerex.exambrowser.ui.exam.overlay

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import com.mirerex.exambrowser.databinding.ViewAssistiveTouchBinding
import kotlin.math.abs

class AssistiveTouchView(
    context: Context,
    attrs: AttributeSet?
) : FrameLayout(context, attrs) {

    private val binding = ViewAssistiveTouchBinding.inflate(
        LayoutInflater.from(context), this, true
    )

    /**
     * Each callback does nothing by default, so the buttons have no effect until the owner assigns
     * them.
     */
    var onRefresh: () -> Unit = {}
    var onRefreshToken: () -> Unit = {}
    var onBrightness: () -> Unit = {}
    var onExit: () -> Unit = {}
    /**
     * These fire on every open and close, including the instant close on ACTION_DOWN.
     */
    var onMenuExpanded: () -> Unit = {}
    var onMenuCollapsed: () -> Unit = {}

    private var expanded = false
    /**
     * Holds the running collapse animation so that a new touch or detaching the view can cancel
     * it.
     */
    private var currentAnimator: AnimatorSet? = null

    private val idleAlpha = 0.45f
    private val activeAlpha = 1f
    /**
     * Set once movement passes 5dp. While it is set, the click listener ignores clicks, so the end
     * of a drag does not toggle the menu.
     */
    private var dragging = false
    // Set when DOWN closed the open menu, so that tap's UP does not open it again.
    private var closedOnDown = false
    /**
     * Raw screen coordinates are used because the view moves under the finger. The new position is
     * the start position plus (raw minus touch-down).
     */
    private var touchDownX = 0f
    private var touchDownY = 0f
    private var viewStartX = 0f
    private var viewStartY = 0f

    /**
     * The runnable checks expanded, so a firing after the menu was already closed does nothing.
     * Each interaction removes it and posts it again, which restarts the 3 s countdown.
     */
    private val autoCollapseRunnable = Runnable { if (expanded) collapse() }

    init {
        alpha = idleAlpha

        binding.btnRefresh.setOnClickListener { onRefresh() }
        binding.btnRefreshToken.setOnClickListener { onRefreshToken() }
        binding.btnBrightness.setOnClickListener { onBrightness() }
        binding.btnExit.setOnClickListener { onExit() }

        binding.fabMain.setOnClickListener {
            if (dragging) return@setOnClickListener
            expanded = !expanded
            binding.fabMain.animate().rotation(if (expanded) 45f else 0f).setDuration(180L).start()
            // The expand branch posts the timer again, and collapse() does its own repost.
            removeCallbacks(autoCollapseRunnable)

            if (expanded) {
                // The container starts at 0 alpha and half size, then grows to full over 180 ms.
                binding.fabContainer.visibility = View.VISIBLE
                binding.fabContainer.alpha = 0f
                binding.fabContainer.scaleX = 0.5f
                binding.fabContainer.scaleY = 0.5f
                binding.fabContainer.animate()
                    .alpha(1f).scaleX(1f).scaleY(1f)
                    .setDuration(180L)
                    .setInterpolator(DecelerateInterpolator())
                    .start()
                onMenuExpanded()
                postDelayed(autoCollapseRunnable, 3000L)
            } else {
                collapse()
            }
        }

        // Returning true consumes every event, so fabMain never recognises a tap by itself. Taps
        // reach the click listener only through performClick on UP.
        binding.fabMain.setOnTouchListener { _, ev ->
            when (ev.action) {
                MotionEvent.ACTION_DOWN -> {
                    touchDownX = ev.rawX
                    touchDownY = ev.rawY
                    viewStartX = x
                    viewStartY = y
                    dragging = false
                    closedOnDown = expanded
                    alpha = activeAlpha
                    scaleX = 1.08f
                    scaleY = 1.08f
                    // Closes the menu at once, with no animation, and cancels any animator still
                    // held.
                    if (expanded) {
                        currentAnimator?.cancel()
                        currentAnimator = null
                        binding.fabContainer.alpha = 0f
                        binding.fabContainer.visibility = View.GONE
                        binding.fabMain.rotation = 0f
                        expanded = false
                        onMenuCollapsed()
                    }
                    removeCallbacks(autoCollapseRunnable)
                    true
                }

                MotionEvent.ACTION_MOVE -> {
                    val dx = ev.rawX - touchDownX
                    val dy = ev.rawY - touchDownY
                    // The threshold is in dp. At density 2 it is 10 px, and once crossed it stays
                    // set until UP.
                    if (!dragging && (abs(dx) > 5f.dpToPx() || abs(dy) > 5f.dpToPx())) dragging = true
                    if (dragging) {
                        val parent = parent as? ViewGroup
                        // The bounds come from the parent size, or the screen size if there is no
                        // ViewGroup parent. Example: parent 1080 wide, view 150 wide, so x is kept
                        // in 0..930.
                        val maxX = ((parent?.width ?: context.resources.displayMetrics.widthPixels) - width).toFloat()
                        val maxY = ((parent?.height ?: context.resources.displayMetrics.heightPixels) - height).toFloat()
                        x = (viewStartX + dx).coerceIn(0f, maxX)
                        y = (viewStartY + dy).coerceIn(0f, maxY)
                    }
                    true
                }

                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    alpha = idleAlpha
                    scaleX = 1f
                    scaleY = 1f
                    if (!dragging) {
                        // A cancelled touch is no tap, and a tap that closed the menu is done.
                        if (!closedOnDown && ev.action == MotionEvent.ACTION_UP) binding.fabMain.performClick()
                    } else {
                        val parent = parent as? ViewGroup
                        val parentWidth = parent?.width ?: context.resources.displayMetrics.widthPixels
                        // Snaps to the nearer side with an 8 px margin. Example: parent 1080,
                        // width 150, centre at 600 lies right of 540, so x animates to 922.
                        animate()
                            .x(if ((x + width / 2f) < parentWidth / 2f) 8f
                            else (parentWidth - width - 8).toFloat())
                            .setDuration(200L)
                            .start()
                    }
                    dragging = false
                    removeCallbacks(autoCollapseRunnable)
                    // Any release restarts the auto-collapse countdown.
                    postDelayed(autoCollapseRunnable, 3000L)
                    true
                }

                else -> false
            }
        }

        removeCallbacks(autoCollapseRunnable)
        // At start this is harmless, since the runnable only acts while expanded.
        postDelayed(autoCollapseRunnable, 3000L)

        // Pastikan tombol tetap berada di rentang vertikal yang terlihat
        post {
            val parent   = parent as? ViewGroup
            val parentH  = parent?.height ?: context.resources.displayMetrics.heightPixels
            val statusBar = resources.getDimensionPixelSize(
                context.resources.getIdentifier("status_bar_height", "dimen", "android")
            ).takeIf { it > 0 }
                ?: (28 * context.resources.displayMetrics.density).toInt()
            val minY = statusBar + 8f.dpToPx().toInt()
            val maxY = parentH - height - 16f.dpToPx().toInt()

            // Example: parentH 2000 and height 150 give maxY 2000-150-32dp. If y is out of range
            // it is set to 925, then clamped.
            if (y !in minY.toFloat()..maxY.toFloat()) {
                y = (parentH / 2f - height / 2f).coerceIn(minY.toFloat(), maxY.toFloat())
            }
        }
    }

    /**
     * Shrinks and fades the container over 180 ms. On a normal end it hides the container and
     * resets its scale and alpha, so the next expand starts from a known state. It then bounces
     * the view horizontally from the side it rests on, using onLeft as measured when the collapse
     * began.
     */
    private fun collapse() {
        expanded = false
        currentAnimator?.cancel()
        currentAnimator = null

        val parent  = parent as? ViewGroup
        val parentW = parent?.width?.toFloat() ?: context.resources.displayMetrics.widthPixels.toFloat()
        val onLeft  = x + width / 2f < parentW / 2f
        val fabW    = width.toFloat()
        // onAnimationEnd also runs after a cancel, so this flag skips the reset and bounce in that
        // case.
        var cancelled = false

        val animSet = AnimatorSet().apply {
            playTogether(
                ObjectAnimator.ofFloat(binding.fabContainer, "scaleX", 1f, 0.5f),
                ObjectAnimator.ofFloat(binding.fabContainer, "scaleY", 1f, 0.5f),
                ObjectAnimator.ofFloat(binding.fabContainer, "alpha",  1f, 0f)
            )
            duration = 180L
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationCancel(animation: Animator) { cancelled = true }
                override fun onAnimationEnd(animation: Animator) {
                    if (cancelled) { currentAnimator = null; return }
                    binding.fabContainer.visibility = View.GONE
                    binding.fabContainer.scaleX = 1f
                    binding.fabContainer.scaleY = 1f
                    binding.fabContainer.alpha  = 1f
                    currentAnimator = null
                    pivotX = if (onLeft) 0f else fabW
                    scaleX = 0.7f
                    animate().scaleX(1f).setDuration(120L)
                        .setInterpolator(DecelerateInterpolator()).start()
                }
            })
        }

        animSet.start()
        currentAnimator = animSet
        binding.fabMain.animate().rotation(0f).setDuration(180L).start()
        // Called as soon as the collapse starts, not when the animation ends.
        onMenuCollapsed()
        removeCallbacks(autoCollapseRunnable)
        postDelayed(autoCollapseRunnable, 3000L)
    }

    private fun Float.dpToPx() = this * context.resources.displayMetrics.density

    /**
     * Drops the pending timer and the animator listeners so that nothing runs against the view
     * after detach.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        removeCallbacks(autoCollapseRunnable)
        currentAnimator?.cancel()
        currentAnimator?.removeAllListeners()
        currentAnimator = null
        clearAnimation()
        binding.fabContainer.clearAnimation()
        binding.fabMain.clearAnimation()
    }
}
