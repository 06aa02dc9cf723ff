/*
 * Shows a screen of the given size scaled into the view, with the freeform window as a rectangle
 * on it. Dragging inside the rectangle moves it and dragging its bottom-right corner resizes it,
 * both kept inside the screen. The rectangle is held in screen pixels; each finished drag hands a
 * copy to onRectangleChangeListener.
 */
package com.evrorio.gesture_evo.settings.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.evrorio.gesture_evo.utils.dp2px

/**
 * Touches are turned into screen pixels before use, so every value in rect, lastX and lastY is in
 * the screen's units, not the view's.
 */
class ResizableRectangleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    fun interface OnRectangleChangeListener {
        fun onRectangleChanged(rect: RectF)
    }

    var onRectangleChangeListener: OnRectangleChangeListener? = null

    private val rect = RectF()
    /**
     * scale() divides the view's size by these, so they must stay positive; they apply until
     * setScreenSize is called.
     */
    private var screenWidth = 1080f
    private var screenHeight = 2400f
    private var dragMode = 0 // 0 无, 1 移动, 2 缩放
    /**
     * The previous event's position in screen pixels, set at the end of each handled event, so
     * each ACTION_MOVE applies only the change since the last one.
     */
    private var lastX = 0f
    private var lastY = 0f

    private val screenPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 2f.dp2px
        color = Color.GRAY
    }
    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0x553F51B5 }
    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 2f.dp2px
        color = 0xFF3F51B5.toInt()
    }
    private val handlePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0xFF3F51B5.toInt() }

    /**
     * Copies the values in, so the caller's RectF is not held; they are taken as screen pixels.
     */
    fun setRectangle(rectangle: RectF) {
        rect.set(rectangle)
        invalidate()
    }

    fun setScreenSize(width: Float, height: Float) {
        screenWidth = width
        screenHeight = height
        invalidate()
    }

    /**
     * Fits the whole screen inside the view, keeping its shape: view 540×600 with screen 1080×2400
     * gives min(0.5, 0.25) = 0.25, a drawn screen of 270×600, offsetX (540 − 270) / 2 = 135 and
     * offsetY 0.
     */
    private fun scale() = minOf(width / screenWidth, height / screenHeight)
    private fun offsetX() = (width - screenWidth * scale()) / 2
    private fun offsetY() = (height - screenHeight * scale()) / 2

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val s = scale()
        canvas.save()
        canvas.translate(offsetX(), offsetY())
        canvas.drawRect(0f, 0f, screenWidth * s, screenHeight * s, screenPaint)
        // The canvas is already translated by the offsets, so the rectangle only needs scaling
        // into view pixels.
        val r = RectF(rect.left * s, rect.top * s, rect.right * s, rect.bottom * s)
        canvas.drawRect(r, fillPaint)
        canvas.drawRect(r, borderPaint)
        // The handle sits on the bottom-right corner, the same point ACTION_DOWN tests for a
        // resize.
        canvas.drawCircle(r.right, r.bottom, 8f.dp2px, handlePaint)
        canvas.restore()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val s = scale()
        // 转换为屏幕坐标
        val x = (event.x - offsetX()) / s
        val y = (event.y - offsetY()) / s
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // 24dp is divided by the scale so the grab area stays 24dp on the display. The
                // corner is tested first, so a touch near it resizes even when it is also inside
                // the rectangle.
                val touchSlop = 24f.dp2px / s
                dragMode = when {
                    Math.abs(x - rect.right) < touchSlop && Math.abs(y - rect.bottom) < touchSlop -> 2
                    rect.contains(x, y) -> 1
                    else -> return false
                }
                // Keeps a parent such as a scrolling container from taking over the drag.
                parent?.requestDisallowInterceptTouchEvent(true)
            }

            MotionEvent.ACTION_MOVE -> {
                val dx = x - lastX
                val dy = y - lastY
                if (dragMode == 1) {
                    // 保持在屏幕内, 超出屏幕的方框在第一次移动时被拉回
                    rect.offset(
                        dx.coerceAtMost(screenWidth - rect.right).coerceAtLeast(-rect.left),
                        dy.coerceAtMost(screenHeight - rect.bottom).coerceAtLeast(-rect.top)
                    )
                } else if (dragMode == 2) {
                    val minSize = 100f.dp2px
                    // coerceAtLeast runs after coerceAtMost, so the 100dp minimum takes precedence
                    // over the screen edge.
                    rect.right = (rect.right + dx).coerceAtMost(screenWidth).coerceAtLeast(rect.left + minSize)
                    rect.bottom = (rect.bottom + dy).coerceAtMost(screenHeight).coerceAtLeast(rect.top + minSize)
                }
                invalidate()
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // Only a gesture that began on the rectangle reports, and the listener gets a
                // copy.
                if (dragMode != 0) onRectangleChangeListener?.onRectangleChanged(RectF(rect))
                dragMode = 0
            }
        }
        lastX = x
        lastY = y
        return true
    }
}
