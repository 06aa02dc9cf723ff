/*
 * Draws a dashed drag-selection rectangle. showRect anchors a zero-size rectangle at the start
 * point, updateRect moves the opposite corner, and hideRect stops drawing. All three post their
 * work to the view's message queue, so state changes and redraws happen in call order on the UI
 * thread. updateRect also tracks whether the drag first moved beyond 10dp from the anchor and
 * later came back within it. onDraw sorts the corners, so dragging up or left still draws a proper
 * rectangle.
 */
package com.evrorio.gesture_evo.pointer.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.view.View
import com.google.zxing.common.detector.MathUtils
import com.evrorio.gesture_evo.R
import com.evrorio.gesture_evo.inspire.ui.InspireView
import com.evrorio.gesture_evo.utils.Point
import com.evrorio.gesture_evo.utils.getDp2px
import kotlin.math.max
import kotlin.math.min

class HighlightRectView(context: Context) : View(context) {
    // 拖选相关参数
    var enable: Boolean = false
    private val paint: Paint = Paint().apply {
        color = context.getColor(R.color.grey8)
        style = Paint.Style.STROKE
        strokeWidth =
            getDp2px(3f)
        pathEffect =
            DashPathEffect(
                floatArrayOf(5f, 5f, 5f, 5f),
                1f
            )
        isAntiAlias = true
    }

    /**
     * Reused on every draw; it holds the sorted rectangle grown by the half stroke width on each
     * side.
     */
    private val dragSelectShrunkRect = RectF()
    var isOverSize = false   // 是否放大过
    var isBackToOrigin = false // 是否回到原点
    val rect = Rect()

    fun showRect(startPoint: Point) = post {
        enable = true
        isBackToOrigin = false
        isOverSize = false
        rect.set(
            startPoint.x.toInt(),
            startPoint.y.toInt(),
            startPoint.x.toInt(),
            startPoint.y.toInt()
        )
        invalidate()
    }

    fun updateRect(endPoint: Point) = post {
        val dis =
            MathUtils.distance(rect.left, rect.top, endPoint.x.toInt(), endPoint.y.toInt())
        // isOverSize latches true once the end point is more than 10dp from the anchor and is
        // reset only by showRect. After that, each update sets isBackToOrigin to whether the end
        // point is back within 10dp.
        if (!isOverSize) isOverSize = dis > 10.getDp2px()
        else isBackToOrigin = dis < 10.getDp2px()
        // left/top always keep the anchor from showRect, so right/bottom may end up smaller than
        // left/top.
        rect.set(rect.left, rect.top, endPoint.x.toInt(), endPoint.y.toInt())
        invalidate()
    }

    fun hideRect() = post {
        enable = false
        invalidate()

    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (enable) {
            // For example, an anchor at (100,200) dragged to (40,260) gives left 40, top 200,
            // right 100, bottom 260 before padding.
            dragSelectShrunkRect.left =
                (min(rect.left, rect.right) - InspireView.DRAG_SELECT_PAINT_WIDTH_HALF)
            dragSelectShrunkRect.top =
                (min(rect.top, rect.bottom) - InspireView.DRAG_SELECT_PAINT_WIDTH_HALF)
            dragSelectShrunkRect.right =
                (max(rect.left, rect.right) + InspireView.DRAG_SELECT_PAINT_WIDTH_HALF)
            dragSelectShrunkRect.bottom =
                (max(rect.top, rect.bottom) + InspireView.DRAG_SELECT_PAINT_WIDTH_HALF)
            canvas.drawRect(dragSelectShrunkRect, paint)
        }
    }
}
