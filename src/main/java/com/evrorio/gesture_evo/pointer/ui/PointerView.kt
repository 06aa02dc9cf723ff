/*
 * Inflates the pointer layout and can draw a countdown ring over it: a grey circle with an arc
 * that sweeps clockwise from the top as progress goes from 0 to 1. startProgress runs a
 * main-thread coroutine that recomputes progress from wall-clock time about every 16ms,
 * invalidates the view, and calls progressEndCallback on completion. stopProgress cancels the
 * coroutine and hides the ring. Each start cancels the previous job, so only one countdown runs at
 * a time. The scope is cancelled on detach, after which started jobs no longer run.
 */
package com.evrorio.gesture_evo.pointer.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.evrorio.gesture_evo.R
import com.evrorio.gesture_evo.utils.getDp2px
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class PointerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) :  ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * The fraction 0..1 of the current countdown. Only startProgress and stopProgress change it.
     */
    var progress = 0f
        private set
    private var showCircle = false
    private val circlePaint: Paint
    private val progressArcPaint: Paint
    private var progressJob: Job? = null
    /**
     * Runs on the main dispatcher, so progress updates and invalidate happen on the UI thread.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.Main + Job())
    var circleRadius: Float = getDp2px(12f)
        set(value) {
            field = value
            invalidate()
        }
    /**
     * Called on the main thread when a countdown reaches 1.
     */
    var progressEndCallback: () -> Unit = {}

    init {
        // 加载布局
        LayoutInflater.from(context).inflate(R.layout.gesture_action_pointer_view, this, true)
        circlePaint = Paint().apply {
            color = context.getColor(R.color.gray)
            style = Paint.Style.STROKE
            strokeWidth = getDp2px(4f)
            isAntiAlias = true
        }
        progressArcPaint = Paint().apply {
            color = context.getColor(R.color.md_theme_primaryInverse)
            style = Paint.Style.STROKE
            strokeWidth = getDp2px(4f)
            isAntiAlias = true
        }
    }

    fun stopProgress() {
        progressJob?.cancel()
        progress = 0f
        showCircle = false
        invalidate()
    }

    fun startProgress(timeMs: Long) {
        progressJob?.cancel()
        progress = 0f
        showCircle = true
        progressJob = coroutineScope.launch {
            val startTime = System.currentTimeMillis()
            while (isActive) {
                val elapsed = System.currentTimeMillis() - startTime
                // For example, with timeMs 500 and 250ms elapsed, progress is 0.5.
                progress = (elapsed.toFloat() / timeMs).coerceIn(0f, 1f)
                // With a positive timeMs, progress hits 1 exactly when elapsed reaches timeMs, and
                // the check below then exits the loop. The callback therefore fires once per
                // completed run.
                if (progress == 1f) progressEndCallback()
                invalidate()
                if (elapsed >= timeMs) break
                // About one frame at 60Hz.
                delay(16L)
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        coroutineScope.cancel()
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        // Drawing after super places the ring above the inflated children.
        if (!showCircle) return
        val cx = width / 2f
        val cy = height / 2f
        // 画空心圆
        canvas.drawCircle(cx, cy, circleRadius, circlePaint)
        // 画进度环
        canvas.drawArc(
            RectF(
                cx - circleRadius,
                cy - circleRadius,
                cx + circleRadius,
                cy + circleRadius
            ),
            -90f,
            360f * progress,
            false,
            progressArcPaint
        )
    }
}
