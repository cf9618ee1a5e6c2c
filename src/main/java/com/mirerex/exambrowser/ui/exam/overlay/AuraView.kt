/*
 * Draws a coloured frame inside its own bounds: green, orange or red according to safetyLevel. An
 * animator started on attach cycles pulseFraction 0.2→1→0.2 and invalidates on every frame. onDraw
 * turns that value into alpha for a wide faint stroke and a thin stronger one. The pulse period is
 * chosen only in onAttachedToWindow, so changing safetyLevel afterwards changes colour and alpha
 * on the next draw but not the speed unless startPulse is called again.
 */
package com.mirerex.exambrowser.ui.exam.overlay

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import overlay.SafetyLevel

class AuraView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    @JvmField var safetyLevel: SafetyLevel = SafetyLevel.SAFE
    private var pulseFraction = 0f
    private var pulseAnimator: ValueAnimator? = null

    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style       = Paint.Style.STROKE
        strokeWidth = 4f.dpToPx()
    }
    private val glowPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style       = Paint.Style.STROKE
        strokeWidth = 20f.dpToPx()
    }

    init {
        isClickable  = false
        isFocusable  = false
        // Ensures onDraw is called for this otherwise empty view.
        setWillNotDraw(false)
    }

    fun startPulse(durationMs: Long) {
        // Cancels any previous pulse so that two animators never drive pulseFraction at once.
        pulseAnimator?.cancel()
        pulseAnimator?.removeAllUpdateListeners()

        setLayerType(LAYER_TYPE_HARDWARE, null)

        // The values go up and back down within one cycle, so RESTART loops smoothly.
        pulseAnimator = ValueAnimator.ofFloat(0.2f, 1f, 0.2f).apply {
            duration        = durationMs
            repeatCount     = ValueAnimator.INFINITE
            repeatMode      = ValueAnimator.RESTART
            interpolator    = LinearInterpolator()
            addUpdateListener {
                pulseFraction = it.animatedValue as Float
                postInvalidate()
            }
            start()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val interval = when (safetyLevel) {
            SafetyLevel.SAFE    -> 3000L
            SafetyLevel.WARNING -> 1500L
            SafetyLevel.DANGER  -> 600L
        }
        startPulse(interval)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        pulseAnimator?.cancel()
        pulseAnimator?.removeAllUpdateListeners()
        pulseAnimator = null

        setLayerType(LAYER_TYPE_NONE, null)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (width == 0 || height == 0) return

        val color      = when (safetyLevel) {
            SafetyLevel.SAFE    -> Color.parseColor("#4CAF50")
            SafetyLevel.WARNING -> Color.parseColor("#FF9800")
            SafetyLevel.DANGER  -> Color.parseColor("#F44336")
        }
        val glowAlpha  = when (safetyLevel) {
            // Example at the peak of the pulse: WARNING gives 160 here. The wide stroke below gets
            // 30% of that (48) and the thin stroke gets the full 160.
            SafetyLevel.SAFE    -> (pulseFraction * 80).toInt().coerceAtMost(255)
            SafetyLevel.WARNING -> (pulseFraction * 160).toInt().coerceAtMost(255)
            SafetyLevel.DANGER  -> (pulseFraction * 255).toInt().coerceAtMost(255)
        }
        val borderAlpha = glowAlpha.times(0.3f).toInt().coerceAtMost(255)

        // Each rectangle is inset by half its stroke width so that the whole stroke stays inside
        // the view.
        val inset    = 20f.dpToPx() / 2f
        val glowRect = RectF(inset, inset, width - inset, height - inset)

        glowPaint.apply {
            this.color = color
            alpha      = borderAlpha
        }
        canvas.drawRect(glowRect, glowPaint)

        val bInset = 4f.dpToPx() / 2f
        val bRect  = RectF(bInset, bInset, width - bInset, height - bInset)

        borderPaint.apply {
            this.color = color
            alpha      = glowAlpha
        }
        canvas.drawRect(bRect, borderPaint)
    }

    private fun Float.dpToPx() = this * context.resources.displayMetrics.density
}
