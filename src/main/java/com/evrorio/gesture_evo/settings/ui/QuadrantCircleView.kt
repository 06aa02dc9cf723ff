/*
 * Draws a circle split into four pie quadrants and lets the user toggle them by tapping. Each
 * quadrant's fill paint and its Boolean flag are kept in step at the same index. onSizeChanged
 * fixes the center and radius that both onDraw and onTouchEvent use, so touches map to the same
 * quadrants that are drawn. A finger lift goes through handleQuadrantClick, which applies the
 * selection rules, redraws and reports the flag list to onQuadrantClick. setQuadrantState restores
 * flags without reporting.
 */
package com.evrorio.gesture_evo.settings.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat
import com.evrorio.gesture_evo.utils.getThemeColor
import kotlin.math.min

class QuadrantCircleView : View {
    private var centerX = 0
    private var centerY = 0
    private var radius = 0
    /**
     * Property initializers run after the super constructor in every constructor below, so context
     * is already set here.
     */
    private val selectColor =getThemeColor(context,android.R.attr.colorPrimary)
    /**
     * Unselected quadrants are filled transparent, so they show whatever lies behind the view.
     */
    private val unSelectColor = ContextCompat.getColor(context, android.R.color.transparent)
    /**
     * Index i holds the fill for quadrant i: 0 top-right, 1 top-left, 2 bottom-left, 3
     * bottom-right, matching the arcs in drawQuadrants.
     */
    private var quadrantPaints:ArrayList<Paint> = ArrayList(4)
    /**
     * Has four entries once a constructor has run; entry i is true exactly when quadrantPaints[i]
     * has selectColor.
     */
    private val quadrantClickedList: ArrayList<Boolean> = ArrayList(4)
    /**
     * Defaults to an object whose callback does nothing, so clicks work before a listener is set.
     */
    var onQuadrantClick:OnQuadrantClick = object : OnQuadrantClick {}

    /**
     * Every constructor must add the four paints and four false flags, since all other methods
     * index 0 to 3 directly.
     */
    constructor(context: Context) : super(context) {
        for (i in 0 until 4) {
            val paint = Paint().apply {
                style = Paint.Style.FILL
                color = unSelectColor
            }
            quadrantPaints.add(paint)
        }
        for (i in 0 until 4) {
            quadrantClickedList.add(false)
        }
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        for (i in 0 until 4) {
            val paint = Paint().apply {
                style = Paint.Style.FILL
                color = unSelectColor
            }
            quadrantPaints.add(paint)
        }
        for (i in 0 until 4) {
            quadrantClickedList.add(false)
        }
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        for (i in 0 until 4) {
            val paint = Paint().apply {
                style = Paint.Style.FILL
                color = unSelectColor
            }
            quadrantPaints.add(paint)
        }
        for (i in 0 until 4) {
            quadrantClickedList.add(false)
        }
    }

    /**
     * Integer halves: a 300 by 200 view gives center (150, 100) and radius 100, so the circle fits
     * the shorter side.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        centerX = w / 2
        centerY = h / 2
        radius = min(w, h) / 2
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Quadrants are drawn before the separator lines, so the lines sit on top of the fills.
        drawQuadrants(canvas)
        drawSeparatorLines(canvas)
    }

    /**
     * Angles run clockwise from three o'clock, so 270 to 360 is top-right (0), 180 to 270 is
     * top-left (1), 90 to 180 is bottom-left (2) and 0 to 90 is bottom-right (3). useCenter true
     * makes each arc a pie wedge.
     */
    private fun drawQuadrants(canvas: Canvas) {
        // 绘制四个象限

        canvas.drawArc(
            (centerX - radius).toFloat(),
            (centerY - radius).toFloat(),
            (centerX + radius).toFloat(),
            (centerY + radius).toFloat(),
            270f,
            90f,
            true,
            quadrantPaints[0]
        )
        canvas.drawArc(
            (centerX - radius).toFloat(),
            (centerY - radius).toFloat(),
            (centerX + radius).toFloat(),
            (centerY + radius).toFloat(),
            180f,
            90f,
            true,
            quadrantPaints[1]
        )
        canvas.drawArc(
            (centerX - radius).toFloat(),
            (centerY - radius).toFloat(),
            (centerX + radius).toFloat(),
            (centerY + radius).toFloat(),
            90f,
            90f,
            true,
            quadrantPaints[2]
        )
        canvas.drawArc(
            (centerX - radius).toFloat(),
            (centerY - radius).toFloat(),
            (centerX + radius).toFloat(),
            (centerY + radius).toFloat(),
            0f,
            90f,
            true,
            quadrantPaints[3]
        )
    }

    /**
     * A new paint is built on each draw, in the selection color with a 10-pixel stroke, for the
     * horizontal and then the vertical diameter.
     */
    private fun drawSeparatorLines(canvas: Canvas) {
        // 绘制分隔线
        val linePaint = Paint().apply {
            color = selectColor
            strokeWidth = 10f
        }
        canvas.drawLine(
            (centerX - radius).toFloat(),
            centerY.toFloat(),
            (centerX + radius).toFloat(),
            centerY.toFloat(),
            linePaint
        )
        canvas.drawLine(
            centerX.toFloat(),
            (centerY - radius).toFloat(),
            centerX.toFloat(),
            (centerY + radius).toFloat(),
            linePaint
        )
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val x = event.x
        val y = event.y

        // Strict comparisons leave points exactly on either axis as -1, which is ignored; corners
        // outside the circle still count as the quadrant they lie in.
        val quadrant = when {
            x < centerX && y < centerY -> 1
            x > centerX && y < centerY -> 0
            x < centerX && y > centerY -> 2
            x > centerX && y > centerY -> 3
            else -> -1
        }

        // Only the lift acts, so one tap toggles once.
        if (event.action == MotionEvent.ACTION_UP) {
            if (quadrant > -1) {
                handleQuadrantClick(quadrant)
            }
        }

        // Returning true for every action, including ACTION_DOWN, keeps the rest of the gesture
        // coming to this view so that ACTION_UP arrives.
        return true
    }

    /**
     * Public, so callers can select a quadrant by index directly; an index outside 0 to 3 throws.
     */
    fun handleQuadrantClick(quadrant: Int) {
        val currentColor = quadrantPaints[quadrant].color
        // Selection is read from the paint color, which the code keeps equal to the flag.
        val isSelected = currentColor == selectColor
        // Counted before any change. Four selected never reaches the when below, because then the
        // tapped quadrant is already selected and is simply cleared.
        val selectedCount = quadrantClickedList.count { it }

        if (isSelected) {
            // 取消选中
            quadrantPaints[quadrant].color = unSelectColor
            quadrantClickedList[quadrant] = false
        } else {
            // 选中时的限制逻辑
            val selectedQuadrants = quadrantClickedList.mapIndexedNotNull { index, b -> if (b) index else null }
            when (selectedCount) {
                0 -> {
                    // 允许任意象限第一次点击
                    quadrantPaints[quadrant].color = selectColor
                    quadrantClickedList[quadrant] = true
                }
                1 -> {
                    // 允许与已选象限相邻的象限
                    val firstSelected = selectedQuadrants.first()
                    // Only the two neighbours around the circle pass; the opposite quadrant, such
                    // as 2 after 0, fails.
                    val isAdjacentOrDiagonal = when (firstSelected) {
                        0 -> quadrant == 1 || quadrant == 3
                        1 -> quadrant == 0 || quadrant == 2
                        2 -> quadrant == 1 || quadrant == 3
                        3 -> quadrant == 2 || quadrant == 0
                        else -> false
                    }
                    // A neighbour is added. Otherwise everything is cleared and the tapped
                    // quadrant becomes the only choice, so after 0, tapping 2 leaves only 2
                    // selected.
                    if (isAdjacentOrDiagonal) {
                        quadrantPaints[quadrant].color = selectColor
                        quadrantClickedList[quadrant] = true
                    } else {
                        // 如果不符合逻辑，则清空其它选择并设置当前象限
                        for ((idx, paint) in quadrantPaints.withIndex()) {
                            paint.color = unSelectColor
                            quadrantClickedList[idx] = false
                        }
                        quadrantPaints[quadrant].color = selectColor
                        quadrantClickedList[quadrant] = true
                    }
                }
                // The candidate list has three indices. For example, {0, 1} plus 2 sorts to [0, 1,
                // 2] and passes, and {0, 1} plus 3 gives [0, 1, 3], which wraps past index 0 and
                // also passes.
                2 -> {
                    // 检查所有象限是否可以同时选中
                    val wouldBeSelected = selectedQuadrants.toMutableList().apply { add(quadrant) }
                    if (selectedQuadrants.contains(quadrant)) {
                        // 已经选中，直接返回
                        invalidate()
                        onQuadrantClick.onQuadrantClick(quadrantClickedList)
                        return
                    }
                    if (canSelectAllQuadrants(wouldBeSelected)) {
                        quadrantPaints[quadrant].color = selectColor
                        quadrantClickedList[quadrant] = true
                    } else {
                        // 重置选择，只设置当前象限
                        for ((idx, paint) in quadrantPaints.withIndex()) {
                            paint.color = unSelectColor
                            quadrantClickedList[idx] = false
                        }
                        quadrantPaints[quadrant].color = selectColor
                        quadrantClickedList[quadrant] = true
                    }
                }
                3 -> {
                    // 只允许点击第四个未选中的象限
                    val availableQuadrant = (0..3).first { !quadrantClickedList[it] }
                    if (quadrant == availableQuadrant) {
                        quadrantPaints[quadrant].color = selectColor
                        quadrantClickedList[quadrant] = true
                    } else {
                        // 如果是以前选中的象限，则清空所有并设置当前象限为唯一选择
                        for ((idx, paint) in quadrantPaints.withIndex()) {
                            paint.color = unSelectColor
                            quadrantClickedList[idx] = false
                        }
                        quadrantPaints[quadrant].color = selectColor
                        quadrantClickedList[quadrant] = true
                    }
                }
            }
        }
        // Every path that changes state ends here with a redraw. The listener then gets the view's
        // own list object, not a copy, so it also reflects later clicks.
        invalidate()
        onQuadrantClick.onQuadrantClick(quadrantClickedList)
    }

    /**
     * Sorts the indices and requires them to form one unbroken run around the circle, where 3 and
     * 0 are neighbours. A list of zero or one entries passes.
     */
    private fun canSelectAllQuadrants(selectedQuadrants: List<Int>): Boolean {
        // 检查选中的象限是否可以同时选中
        // 如果选中的象限是相邻的，则说明可以同时选中
        // 否则说明不可以同时选中
        val sorted = selectedQuadrants.sorted()
        if (sorted.size < 2) return true
        val breaks = sorted.zipWithNext().count { (first, second) -> second - first != 1 } +
            if (sorted.first() + 4 - sorted.last() != 1) 1 else 0
        return breaks <= 1
    }

    // 获取某个象限的状态
    fun getQuadrantState(quadrant: Int): Boolean {
        return quadrantClickedList[quadrant]
    }

    // 获取所有象限的状态
    fun getQuadrantClickedList(): List<Boolean> {
        // Returns the live internal list behind a read-only type, so it changes with later clicks.
        return quadrantClickedList
    }

    /**
     * Entry i sets quadrant i. Fewer than four entries leave the rest untouched, and more than
     * four throw. The listener is not called.
     */
    fun setQuadrantState(quadrantList: List<Boolean>) {
        for ((index, item) in quadrantList.withIndex()) {
            if (item) {
                quadrantPaints[index].color = selectColor
                quadrantClickedList[index] = true
            } else {
                quadrantPaints[index].color = unSelectColor
                quadrantClickedList[index] = false
            }
        }
        invalidate()
    }
}
