/*
 * Provides a transparent full-screen overlay where the user drags out a selection rectangle,
 * optionally refines it, and reports the chosen area through inspireViewCallBack. Touches go to
 * TouchHandler, which draws a new rectangle, moves an existing one or drags one of its edges, and
 * then either reports the area at once or shows a panel of actions, depending on needDoubleCheck.
 * dragSelectRect is the shared state that the touch code, onDraw, the panel buttons and clear()
 * all read or write. A floating camera button takes a full-view shot when tapped and can be
 * dragged around. A short animated glow around the border can be started with showGlowEdge().
 */
package com.evrorio.gesture_evo.inspire.ui

import android.annotation.SuppressLint
import android.animation.ValueAnimator
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.os.Build
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import androidx.constraintlayout.widget.ConstraintLayout
import com.evrorio.gesture_evo.utils.PreferencesKeys
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.evrorio.gesture_evo.R
import com.evrorio.gesture_evo.databinding.InspireFunctionItemBinding
import com.evrorio.gesture_evo.utils.DynamicColorUtils
import com.evrorio.gesture_evo.utils.getDp2px
import com.evrorio.gesture_evo.utils.getSettingsStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.first
import kotlin.math.abs

@SuppressLint("ViewConstructor")
class InspireView : ConstraintLayout {

    companion object {
        const val TAG = "InspireView"
        /**
         * Half the dashed stroke width, which is 1.5dp for a 3dp stroke, so that the selection
         * outline can be grown outward by this much.
         */
        val DRAG_SELECT_PAINT_WIDTH_HALF = getDp2px(3f) / 2
    }

    /**
     * The current selection in raw screen coordinates from the touch events; callbacks are given
     * copies of it, except onDragMove, which receives this same instance.
     */
    val dragSelectRect = Rect()
    private val dragSelectPaint = Paint()
    private val dragSelectShrunkRect = RectF()

    /**
     * While true, onDraw paints the dashed selection outline; set on touch down and by reSelect,
     * and cleared only by clear().
     */
    private var isDrawingPath = false
    /**
     * When true, a finished drag leaves the rectangle editable and opens the action panel instead
     * of reporting at once; clear() resets it, so checkIsNeedDoubleCheck or reSelect must set it
     * again for each session.
     */
    private var needDoubleCheck = false

    private var glowAnimator: ValueAnimator? = null
    private val glowPaint = Paint()
    /**
     * Stays 0 below Android 12, which makes onDraw fall back to a square-cornered glow.
     */
    private var cornerRadius = 0f

    /**
     * A default instance with no overrides, so events can be sent before a real receiver is
     * assigned.
     */
    var inspireViewCallBack: InspireViewCallBack = object : InspireViewCallBack {}

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    ) {
        init()
    }

    private fun init() {
        // Fully transparent; giving the layout any background drawable also lets this ViewGroup
        // run onDraw.
        setBackgroundColor(0x000000)

        screenshotFab =
            FloatingActionButton(context).apply {
                id = generateViewId()
                setImageResource(android.R.drawable.ic_menu_camera)
                backgroundTintList = ColorStateList.valueOf(context.getColor(R.color.gray))
                imageTintList = ColorStateList.valueOf(-1)
                val layoutParams = LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT
                ).apply {
                    endToEnd = LayoutParams.PARENT_ID
                    bottomToBottom = LayoutParams.PARENT_ID
                    marginEnd = getDp2px(16).toInt()
                    bottomMargin = getDp2px(16).toInt()
                }
                this.layoutParams = layoutParams
            }
        // The button is added before the panel, which is added later, so the panel is drawn above
        // it.
        addView(screenshotFab)
        setupFabTouchListener()

        dragSelectPaint.apply {
            color = context.getColor(R.color.grey8)
            style = Paint.Style.STROKE
            // Kept equal to twice DRAG_SELECT_PAINT_WIDTH_HALF so that the outward offset in
            // onDraw matches half the stroke.
            strokeWidth = DRAG_SELECT_PAINT_WIDTH_HALF * 2
            // Alternating 5px dashes and 5px gaps, with a phase of 1.
            pathEffect = DashPathEffect(floatArrayOf(5f, 5f, 5f, 5f), 1f)
            isAntiAlias = true
        }

        glowPaint.apply {
            color = context.getColor(R.color.md_theme_primaryInverse)
            style = Paint.Style.STROKE
            // Zero means no glow; onDraw draws only while the animator has pushed the width above
            // 0.
            strokeWidth = 0f
            isAntiAlias = true
            setShadowLayer(10f, 0f, 0f, context.getColor(R.color.md_theme_primaryInverse))
        }

        // The system widget radius resource only exists from Android 12 on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val systemRadius =
                context.resources.getDimensionPixelSize(android.R.dimen.system_app_widget_background_radius)
            // For example, a system radius of 28px gives a glow corner radius of 42px.
            cornerRadius = systemRadius * 1.5f
        }

        setLayerType(LAYER_TYPE_HARDWARE, null)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // A zero stroke width would draw a hairline in Paint, so this check is what keeps the glow
        // hidden when the animation is idle.
        if (glowPaint.strokeWidth > 0) {
            if (cornerRadius > 0) {
                // Inset by half the stroke on every side so the whole stroke stays inside the view
                // bounds.
                canvas.drawRoundRect(
                    glowPaint.strokeWidth / 2,
                    glowPaint.strokeWidth / 2,
                    width - glowPaint.strokeWidth / 2,
                    height - glowPaint.strokeWidth / 2,
                    cornerRadius,
                    cornerRadius,
                    glowPaint
                )
            } else {
                canvas.drawRect(
                    glowPaint.strokeWidth / 2,
                    glowPaint.strokeWidth / 2,
                    width - glowPaint.strokeWidth / 2,
                    height - glowPaint.strokeWidth / 2,
                    glowPaint
                )
            }
        }

        // Uses min and max so the outline is correct even after edge dragging has pushed left past
        // right or top past bottom.
        if (isDrawingPath) {
            // Grown outward by half the stroke, so the dashes sit just outside the selected pixels
            // rather than on top of them.
            dragSelectShrunkRect.left = (minOf(
                dragSelectRect.left,
                dragSelectRect.right
            ) - DRAG_SELECT_PAINT_WIDTH_HALF)
            dragSelectShrunkRect.top = (minOf(
                dragSelectRect.top,
                dragSelectRect.bottom
            ) - DRAG_SELECT_PAINT_WIDTH_HALF)
            dragSelectShrunkRect.right = (maxOf(
                dragSelectRect.left,
                dragSelectRect.right
            ) + DRAG_SELECT_PAINT_WIDTH_HALF)
            dragSelectShrunkRect.bottom = (maxOf(
                dragSelectRect.top,
                dragSelectRect.bottom
            ) + DRAG_SELECT_PAINT_WIDTH_HALF)
            canvas.drawRect(dragSelectShrunkRect, dragSelectPaint)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Cancels a running glow so its update listener stops invalidating a detached view.
        stopGlowAnimation()
    }

    fun showGlowEdge() {
        Log.d(TAG, "showGlowEdge called")

        // Cancels any glow that is still running so two animators never fight over the same stroke
        // width.
        stopGlowAnimation()

        glowPaint.color = DynamicColorUtils.primaryColor
        glowPaint.setShadowLayer(10f, 0f, 0f, DynamicColorUtils.primaryInverseColor)

        // Rises from 0 to 10dp and back to 0 within 500ms, so when it ends the width is back at 0
        // and the glow disappears.
        glowAnimator =
            ValueAnimator.ofFloat(0f, getDp2px(10f), 0f)
                .apply {
                    duration = 500
                    addUpdateListener { animation ->
                        val value = animation.animatedValue as Float
                        glowPaint.strokeWidth = value
                        invalidate()
                    }
                    start()
                }
    }

    private fun stopGlowAnimation() {
        glowAnimator?.cancel()
        glowAnimator = null
    }

    private lateinit var screenshotFab: FloatingActionButton

    private var functionItemBinding: InspireFunctionItemBinding? = null
    /**
     * Shows the action panel near the selection and, on first use, inflates it and wires each
     * button to report a copy of dragSelectRect before clear() resets everything.
     */
    private fun showFunctionItem() {
        val screenWidth = context.resources.displayMetrics.widthPixels
        val screenHeight = context.resources.displayMetrics.heightPixels
        val panelWidth = getDp2px(80f)
        val panelHeight = getDp2px(40f)
        if (null == functionItemBinding) {
            functionItemBinding = InspireFunctionItemBinding.inflate(LayoutInflater.from(context))
            functionItemBinding?.let {
                addView(it.root)
                it.checkSelect.setOnClickListener {
                    // A copy is passed because clear() empties dragSelectRect afterwards.
                    inspireViewCallBack.onDragUp(Rect(dragSelectRect))
                    clear()
                }

                it.cancelSelect.setOnClickListener {
                    inspireViewCallBack.onDragCancel()
                    clear()
                }
                it.saveImage.setOnClickListener {
                    inspireViewCallBack.onSaveImage(Rect(dragSelectRect), false)
                    clear()
                }
                // A long press on save or share passes true, and a short tap passes false.
                it.saveImage.setOnLongClickListener {
                    inspireViewCallBack.onSaveImage(Rect(dragSelectRect), true)
                    clear()
                    true
                }

                it.pinImage.setOnClickListener {
                    inspireViewCallBack.onPinImage(Rect(dragSelectRect))
                    clear()
                }
                it.shareImage.setOnClickListener {
                    inspireViewCallBack.onSharImage(Rect(dragSelectRect), false)
                    clear()
                }
                it.shareImage.setOnLongClickListener {
                    inspireViewCallBack.onSharImage(Rect(dragSelectRect), true)
                    clear()
                    true
                }
            }
        }
        // Right-aligns a 200dp span to the selection's right edge and clamps it to the screen
        // using an 80dp panel width; at density 3, a selection right edge of 300 gives 300 - 600 =
        // -300, which is clamped to 0.
        val left = (dragSelectRect.right - getDp2px(200f))
        val top = (dragSelectRect.bottom + getDp2px(10f))

        val newPanelX = left.coerceIn(0f, screenWidth - panelWidth)
        // Place the panel above the selection when it would run off the bottom of the screen.
        val newPanelY =
            if (top + panelHeight > screenHeight) {
                // At density 3, with a bottom edge of 2300 on a 2340px screen, 2330 + 120
                // overflows, so the panel goes 150px above the selection's top edge instead.
                dragSelectRect.top - panelHeight - getDp2px(10f)
            } else {
                top
            }.coerceAtLeast(0f)
        functionItemBinding?.root?.run {
            x = newPanelX
            y = newPanelY
            visibility = VISIBLE
        }
    }

    private fun hideFunctionItem() {
        // INVISIBLE keeps the panel in the layout, so the next showFunctionItem only moves it and
        // makes it visible again.
        functionItemBinding?.root?.visibility = INVISIBLE
    }

    /**
     * Detaches the panel and drops the binding, so the next showFunctionItem inflates a new one
     * and wires its buttons again.
     */
    private fun removeFunctionItem() {
        functionItemBinding?.root?.let {
            it.visibility = GONE
            this.removeView(it)
            functionItemBinding = null
        }
    }

    /**
     * True from the button's touch down until its touch up or cancel; while set, the overlay's
     * own touch handling ignores events so a button drag does not also draw a selection.
     */
    private var isDraggingFabTouchArea = false

    // A tap (movement under 10px) takes a full-screen shot; a drag moves the button.
    @SuppressLint("ClickableViewAccessibility")
    private fun setupFabTouchListener() {
        // Locals captured by the listener: the button's position and the raw pointer position at
        // touch down, which every move is measured against.
        var xInit = 0f
        var yInit = 0f
        var xDown = 0f
        var yDown = 0f

        screenshotFab.setOnTouchListener { view, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    isDraggingFabTouchArea = true

                    xDown = event.rawX
                    yDown = event.rawY
                    xInit = view.x
                    yInit = view.y
                    return@setOnTouchListener true
                }
                MotionEvent.ACTION_MOVE -> {
                    val xDelta = event.rawX - xDown
                    val yDelta = event.rawY - yDown

                    // Moves below 10px on both axes are ignored, which lets a slightly shaky tap
                    // still count as a tap.
                    if (isDraggingFabTouchArea && (abs(xDelta) > 10 || abs(yDelta) > 10)) {
                        val newFabX = xInit + xDelta
                        val newFabY = yInit + yDelta

                        // Keeps the whole button inside this view, from 0 up to the view size
                        // minus the button size.
                        val constrainedFabX = newFabX.coerceIn(0f, (width - view.width).toFloat())
                        val constrainedFabY = newFabY.coerceIn(0f, (height - view.height).toFloat())

                        view.x = constrainedFabX
                        view.y = constrainedFabY
                    }
                    return@setOnTouchListener true
                }
                MotionEvent.ACTION_UP -> {
                    val xDelta = event.rawX - xDown
                    val yDelta = event.rawY - yDown
                    // A release within 10px of the down point on both axes counts as a tap; for
                    // example, moving 6px right and 4px down triggers a full-view shot.
                    if (Math.abs(xDelta) < 10 && Math.abs(yDelta) < 10) {
                        clickShoot()
                    }
                    isDraggingFabTouchArea = false
                    return@setOnTouchListener true
                }
                MotionEvent.ACTION_CANCEL -> {
                    isDraggingFabTouchArea = false
                    return@setOnTouchListener true
                }
                else -> return@setOnTouchListener false
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean = touchHandler.handleTouchEvent(event)

    private val touchHandler = TouchHandler()

    private var isAdjustingEdge = false
    private var selectedEdge = Edge.NONE

    /**
     * Which side or corner of the selection a touch grabbed; corners move two sides at once.
     */
    private enum class Edge {
        NONE,
        LEFT,
        TOP,
        RIGHT,
        BOTTOM,
        TOP_LEFT,
        TOP_RIGHT,
        BOTTOM_LEFT,
        BOTTOM_RIGHT
    }

    /**
     * Finds the part of the selection within 20dp of a touch, checking corners before sides; at
     * density 3, a touch 15px right of the left edge and 24px below the top edge gives TOP_LEFT.
     */
    private fun detectEdge(
        x: Float,
        y: Float
    ): Edge {
        if (dragSelectRect.isEmpty) return Edge.NONE

        val edgeThreshold = getDp2px(20f)

        val left = abs(x - dragSelectRect.left) < edgeThreshold
        val right = abs(x - dragSelectRect.right) < edgeThreshold
        val top = abs(y - dragSelectRect.top) < edgeThreshold
        val bottom = abs(y - dragSelectRect.bottom) < edgeThreshold

        return when {
            left && top -> Edge.TOP_LEFT
            right && top -> Edge.TOP_RIGHT
            left && bottom -> Edge.BOTTOM_LEFT
            right && bottom -> Edge.BOTTOM_RIGHT
            left -> Edge.LEFT
            right -> Edge.RIGHT
            top -> Edge.TOP
            bottom -> Edge.BOTTOM
            else -> Edge.NONE
        }
    }

    /**
     * Moves only the sides named by selectedEdge to the touch point, clamped to the view; a side
     * may cross its opposite side, which onDraw tolerates and handleUp sorts out.
     */
    private fun adjustEdge(
        x: Float,
        y: Float
    ) {
        val constrainedX = x.coerceIn(0f, width.toFloat())
        val constrainedY = y.coerceIn(0f, height.toFloat())

        when (selectedEdge) {
            Edge.LEFT -> dragSelectRect.left = constrainedX.toInt()
            Edge.RIGHT -> dragSelectRect.right = constrainedX.toInt()
            Edge.TOP -> dragSelectRect.top = constrainedY.toInt()
            Edge.BOTTOM -> dragSelectRect.bottom = constrainedY.toInt()
            Edge.TOP_LEFT -> {
                dragSelectRect.left = constrainedX.toInt()
                dragSelectRect.top = constrainedY.toInt()
            }
            Edge.TOP_RIGHT -> {
                dragSelectRect.right = constrainedX.toInt()
                dragSelectRect.top = constrainedY.toInt()
            }
            Edge.BOTTOM_LEFT -> {
                dragSelectRect.left = constrainedX.toInt()
                dragSelectRect.bottom = constrainedY.toInt()
            }
            Edge.BOTTOM_RIGHT -> {
                dragSelectRect.right = constrainedX.toInt()
                dragSelectRect.bottom = constrainedY.toInt()
            }
            Edge.NONE -> Unit
        }
    }

    /**
     * Decides on touch down whether a gesture moves the selection, drags an edge or draws a new
     * rectangle, then applies every move in that mode until release.
     */
    private inner class TouchHandler {
        private var downX = 0f
        private var downY = 0f
        private var touchCancel: Boolean = false
        private var isMovingRect = false
        private var moveStartX = 0f
        private var moveStartY = 0f
        /**
         * A snapshot of the selection at touch down, so each move is offset from where the drag
         * began rather than added up step by step.
         */
        private var originalRect = Rect()

        /**
         * The selection shrunk by 20dp on every side, so touches in the outer 20dp band go to edge
         * detection instead; a selection 40dp or less in either dimension has no inner area and
         * cannot be moved.
         */
        private fun isInsideRect(
            x: Float,
            y: Float
        ): Boolean {
            val innerPadding = getDp2px(20f).toInt()
            val innerRect =
                Rect(
                    dragSelectRect.left + innerPadding,
                    dragSelectRect.top + innerPadding,
                    dragSelectRect.right - innerPadding,
                    dragSelectRect.bottom - innerPadding
                )
            if (innerRect.width() <= 0 || innerRect.height() <= 0) {
                return false
            }
            return innerRect.contains(x.toInt(), y.toInt())
        }

        /**
         * Always reports the event as handled once the button is not being dragged, so the overlay
         * keeps receiving the rest of the gesture.
         */
        fun handleTouchEvent(event: MotionEvent): Boolean {
            if (isDraggingFabTouchArea)
                return false
            when (event.action and MotionEvent.ACTION_MASK) {
                MotionEvent.ACTION_DOWN -> {
                    touchCancel = false
                    handleDown(event)
                }
                MotionEvent.ACTION_MOVE -> if (!touchCancel) handleMove(event)
                MotionEvent.ACTION_POINTER_DOWN -> {
                    // A second finger cancels the gesture; later moves and the release are then
                    // ignored until the next touch down, which starts without a move or edge drag.
                    if (event.pointerCount >= 2) {
                        touchCancel = true
                        isMovingRect = false
                        isAdjustingEdge = false
                        inspireViewCallBack.onDragCancel()
                    }
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> if (!touchCancel) handleUp()
            }
            return true
        }

        private fun handleDown(event: MotionEvent) {
            isDrawingPath = true
            // Editing an existing selection is only possible in double-check mode; otherwise every
            // touch down starts a new rectangle.
            if (needDoubleCheck && !dragSelectRect.isEmpty()) {
                if (isInsideRect(event.rawX, event.rawY)) {
                    isMovingRect = true
                    moveStartX = event.rawX
                    moveStartY = event.rawY
                    originalRect.set(dragSelectRect)
                } else {
                    selectedEdge = detectEdge(event.rawX, event.rawY)
                    isAdjustingEdge = selectedEdge != Edge.NONE
                }
            }

            // A new rectangle starts as a zero-size point at the touch position and is anchored
            // there by createNewRect.
            if (!isAdjustingEdge && !isMovingRect) {
                downX = event.rawX
                downY = event.rawY
                dragSelectRect.set(downX.toInt(), downY.toInt(), downX.toInt(), downY.toInt())
            }
            // Hides the panel and the camera button while a drag is in progress.
            hideFunctionItem()
            showScreenShotFab(INVISIBLE)
        }

        private fun handleMove(event: MotionEvent) {
            if (isMovingRect) {
                moveEntireRect(event)
            } else if (isAdjustingEdge) {
                adjustEdge(event.rawX, event.rawY)
            } else {
                createNewRect(event)
            }
            inspireViewCallBack.onDragMove(dragSelectRect)
            invalidate()
        }

        private fun moveEntireRect(event: MotionEvent) {
            val deltaX = event.rawX - moveStartX
            val deltaY = event.rawY - moveStartY

            // Moves the original rectangle by the total pointer offset; if it would leave the
            // view, it is pinned to that side and keeps its size, so with width 1080 an original
            // span of 800..1000 moved by +200 becomes 880..1080.
            var newLeft = (originalRect.left + deltaX).toInt()
            var newTop = (originalRect.top + deltaY).toInt()
            var newRight = (originalRect.right + deltaX).toInt()
            var newBottom = (originalRect.bottom + deltaY).toInt()

            if (newLeft < 0) {
                newLeft = 0
                newRight = originalRect.width()
            } else if (newRight > width) {
                newRight = width
                newLeft = width - originalRect.width()
            }

            if (newTop < 0) {
                newTop = 0
                newBottom = originalRect.height()
            } else if (newBottom > height) {
                newBottom = height
                newTop = height - originalRect.height()
            }

            dragSelectRect.set(newLeft, newTop, newRight, newBottom)
        }

        private fun createNewRect(event: MotionEvent) {
            // Clamped to the view, then ordered with min and max so dragging up or left from the
            // anchor still gives a normal rectangle.
            val currentX = event.rawX.coerceIn(0f, width.toFloat())
            val currentY = event.rawY.coerceIn(0f, height.toFloat())

            dragSelectRect.set(
                minOf(downX, currentX).toInt(),
                minOf(downY, currentY).toInt(),
                maxOf(downX, currentX).toInt(),
                maxOf(downY, currentY).toInt()
            )
        }

        private fun handleUp() {
            // An edge dragged past its opposite side leaves the rectangle flipped; sorting it
            // gives the same area with left <= right and top <= bottom.
            dragSelectRect.sort()
            // The selection is only rejected when both width and height are under 20dp, so a thin
            // strip 30dp wide and 5dp high still counts.
            val notAppropriate =
                rectTooSmallWidth(dragSelectRect) && rectTooSmallHeight(dragSelectRect)
            // In double-check mode a large enough selection stays on screen for editing, and the
            // panel buttons report it later.
            if (needDoubleCheck && !notAppropriate) {
                isMovingRect = false
                if (isAdjustingEdge) {
                    isAdjustingEdge = false
                    selectedEdge = Edge.NONE
                }
                showFunctionItem()

                invalidate()
            } else {
                // Reports a copy because clear() empties dragSelectRect on the next posted frame.
                inspireViewCallBack.onDragUp(Rect(dragSelectRect))
                clear()
            }
        }
    }

    /**
     * Reads the double-check preference on the IO dispatcher from the first value emitted by the
     * settings store; if the key has never been written, the mode is off.
     */
    suspend fun checkIsNeedDoubleCheck() =
        withContext(Dispatchers.IO) {
            needDoubleCheck =
                context
                    .getSettingsStore()
                    .data
                    .first()[PreferencesKeys.booleanKey("key_inspire_double_check")] ?: false
        }

    /**
     * Posted so the reset runs on the UI thread after the current event; this is why callers pass
     * copies of dragSelectRect before calling it.
     */
    fun clear() =
        post {
            isDrawingPath = false
            needDoubleCheck = false
            isAdjustingEdge = false
            dragSelectRect.setEmpty()
            removeFunctionItem()
            invalidate()
        }

    /**
     * Hides the button first and reports the full view 100ms later, so the hide has time to be
     * drawn before the shot is requested.
     */
    private fun clickShoot() {
        post { screenshotFab.visibility = INVISIBLE }
        postDelayed(
            {
                inspireViewCallBack.onDragUp(Rect(0, 0, width, height))
            },
            100L
        )
    }

    /**
     * Returns whether the change was queued; the visibility itself is set later on the UI thread.
     */
    fun showScreenShotFab(visibility: Int): Boolean =
        post { if (screenshotFab.visibility != visibility) screenshotFab.visibility = visibility }

    /**
     * Reopens the current selection for editing: turns on double-check mode, shows the panel at
     * the existing rectangle and redraws the outline.
     */
    fun reSelect() {
        needDoubleCheck = true
        isDrawingPath = true
        showFunctionItem()
        invalidate()

        showScreenShotFab(VISIBLE)
    }

    /**
     * The same 20dp limit also applies to height; handleUp rejects a selection only when both
     * checks fail.
     */
    fun rectTooSmallWidth(rect: Rect): Boolean = rect.width() < getDp2px(20f)

    fun rectTooSmallHeight(rect: Rect): Boolean = rect.height() < getDp2px(20f)
}
