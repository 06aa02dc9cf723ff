/*
 * Turns a long press on a RecyclerView child into a free drag that swaps it with another child. On
 * ACTION_DOWN, onInterceptTouchEvent records the touched child and posts longPressRunnable. Moving
 * past touchSlop before it fires cancels it; otherwise the runnable vibrates and calls startDrag,
 * which sets isDragging so later events are intercepted and sent to onTouchEvent. onTouchEvent
 * moves the view with the finger and calls findTargetPosition to pick and highlight the child it
 * overlaps most. On up or cancel, endDrag either reports the pair to onSwapComplete and animates
 * into the target's place, or animates back; resetDragState clears the shared drag fields
 * together.
 */
package com.evrorio.gesture_evo.search

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View

import androidx.core.animation.Animator
import androidx.core.animation.AnimatorListenerAdapter
import androidx.core.animation.AnimatorSet
import androidx.core.animation.DecelerateInterpolator
import androidx.core.animation.ObjectAnimator
import androidx.recyclerview.widget.RecyclerView

import kotlin.math.hypot

/**
 * 实现拖拽交换位置的 TouchListener，支持目标位置高亮和长按震动反馈
 */
class DragSwapTouchListener(
    private val recyclerView: RecyclerView,
    private val onSwapComplete: (fromPosition: Int, toPosition: Int) -> Unit
) : RecyclerView.OnItemTouchListener {

    private val context: Context = recyclerView.context
    // 兼容 Android 版本的震动服务获取
    private val vibrator: Vibrator = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        // On API 31 and up the vibrator comes from VibratorManager; older releases use the
        // VIBRATOR_SERVICE lookup in the else branch.
        val vibratorManager = context.getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager
        vibratorManager.defaultVibrator
    } else {
        @Suppress("DEPRECATION")
        context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
    }

    /**
     * Adapter position of the pressed item, or -1 when nothing is pending; endDrag swaps only when
     * this is set and differs from targetPosition.
     */
    private var draggedPosition: Int = -1
    /**
     * Adapter position currently highlighted as the drop target, or -1 when none; it is kept so
     * the old highlight can be found and cleared when the target changes.
     */
    private var targetPosition: Int = -1
    private var draggedView: View? = null
    /**
     * Captured in startDrag and put back by resetView once the drag's final animation ends.
     */
    private var originalBackground: Drawable? = null
    private var targetOriginalBackground: Drawable? = null
    private var isDragging = false
    private var initialX = 0f
    private var initialY = 0f
    // 使用事件的原始坐标来处理拖动
    private var initialRawX = 0f
    private var initialRawY = 0f
    /**
     * Offset between the raw touch point and the child's x/y at ACTION_DOWN; onTouchEvent
     * subtracts it from each raw position, so the view moves by exactly the finger's travel.
     * Example: child.x 100 and rawX 500 give dX 400, and a finger at rawX 530 then sets view.x to
     * 130.
     */
    private var dX = 0f
    private var dY = 0f
    /**
     * Set once the finger leaves touchSlop, so the runnable does nothing for this press even if it
     * still runs.
     */
    private var hasMovedDuringLongPress = false
    /**
     * True once the long press has fired; it stops ACTION_MOVE from applying the slop check to the
     * drag itself.
     */
    private var isLongPressTriggered = false

    // 从主题属性获取高亮颜色，而不是硬编码
    private val highlightColor: Int by lazy {
        // With resolveRefs true, data holds the resolved colorPrimary value; the lazy delegate
        // resolves it on the first highlight only.
        val typedValue = TypedValue()
        context.theme.resolveAttribute(androidx.appcompat.R.attr.colorPrimary, typedValue, true)
        typedValue.data
    }
    /**
     * Milliseconds the finger must stay within touchSlop before the drag starts.
     */
    private val longPressDuration = 400L
    /**
     * Radius in raw pixels, measured with hypot from the ACTION_DOWN point.
     */
    private val touchSlop = 20f
    /**
     * Main-looper handler, so the delayed runnable runs on the UI thread alongside the touch
     * events.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Posted on ACTION_DOWN and removed on early movement or lift; the flag check is a second
     * guard besides removeCallbacks.
     */
    private val longPressRunnable = Runnable {
        if (!hasMovedDuringLongPress) {
            isLongPressTriggered = true
            performVibration()
            startDrag()
        }
    }

    /**
     * 处理触摸事件（拦截阶段）
     */
    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        // Returning true hands the rest of the gesture to onTouchEvent, and that happens only
        // after startDrag set isDragging, so taps and scrolls pass through to the RecyclerView.
        when (e.action) {
            MotionEvent.ACTION_DOWN -> {
                hasMovedDuringLongPress = false
                // A touch on empty space finds no child, so no long press is scheduled for it.
                val child = findChildUnderXY(rv, e.x, e.y)
                if (child != null) {
                    draggedView = child
                    // getChildAdapterPosition returns -1 (NO_POSITION) for a view without a valid
                    // position; endDrag then skips the swap because draggedPosition is -1.
                    val position = rv.getChildAdapterPosition(child)
                    draggedPosition = position
                    initialX = e.x
                    initialY = e.y
                    initialRawX = e.rawX
                    initialRawY = e.rawY
                    // 记录触摸点与视图位置的偏移量
                    dX = e.rawX - child.x
                    dY = e.rawY - child.y
                    handler.postDelayed(longPressRunnable, longPressDuration)
                }
                return isDragging
            }
            MotionEvent.ACTION_MOVE -> {
                // Slop is checked only before the long press fires; after that, movement is the
                // drag.
                if (!isLongPressTriggered) {
                    val deltaX = e.rawX - initialRawX
                    val deltaY = e.rawY - initialRawY
                    // Example: a move of 12 px right and 16 px down gives hypot 20, which is not
                    // above touchSlop and keeps the press alive, while 21 px cancels it.
                    if (hypot(deltaX, deltaY) > touchSlop) {
                        hasMovedDuringLongPress = true
                        handler.removeCallbacks(longPressRunnable)
                        // Drops the recorded child and positions, so this gesture can no longer
                        // become a drag.
                        resetDragState()
                    }
                }
                return isDragging
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // A lift after a drag move goes to onTouchEvent; a lift that still arrives here
                // while dragging ends the drag here.
                if (!isDragging) {
                    handler.removeCallbacks(longPressRunnable)
                    resetDragState()
                } else {
                    endDrag()
                    return true
                }
                return isDragging
            }
        }
        return isDragging
    }

    /**
     * 处理触摸事件（处理阶段）
     */
    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
        // Events reach here only after onInterceptTouchEvent returned true, which needs
        // isDragging.
        if (isDragging) {
            when (e.action) {
                MotionEvent.ACTION_MOVE -> {
                    draggedView?.let { view ->
                        // 使用原始坐标计算新位置，保持触摸点在视图上的相对位置
                        val newX = e.rawX - dX
                        val newY = e.rawY - dY
                        
                        // 直接设置位置，不使用动画，确保跟随手指移动
                        view.x = newX
                        view.y = newY
                        
                        // 查找目标位置
                        val recyclerLocation = IntArray(2)
                        // Raw coordinates are screen-based, so subtracting the list's screen
                        // origin gives a point in the list's own space.
                        rv.getLocationOnScreen(recyclerLocation)
                        val relativeX = e.rawX - recyclerLocation[0]
                        val relativeY = e.rawY - recyclerLocation[1]
                        // The target is chosen from the view's new x/y through overlap areas, not
                        // from the finger point.
                        findTargetPosition(rv, relativeX, relativeY, view)
                    }
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    // 拖拽结束，进行动画处理
                    endDrag()
                }
            }
        }
    }

    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}

    /**
     * 查找目标位置并更新高亮
     */
    private fun findTargetPosition(rv: RecyclerView, x: Float, y: Float, draggedView: View) {
        var targetView: View? = null
        // Starting at 0 means a child with no overlap can never be chosen.
        var maxOverlap = 0f
        val childCount = rv.childCount
        
        // 找到与拖拽元素重叠面积最大的视图作为目标位置
        for (i in 0 until childCount) {
            val child = rv.getChildAt(i)
            // Skipping the dragged view keeps it from targeting itself.
            if (child != draggedView) {
                val overlap = calculateOverlap(draggedView, child)
                if (overlap > maxOverlap) {
                    maxOverlap = overlap
                    targetView = child
                }
            }
        }
        
        // 如果找到了有效的目标视图且重叠面积足够大
        if (targetView != null && maxOverlap > 0.3f) {
            val targetPos = rv.getChildAdapterPosition(targetView)
            // A repeat of the current target does nothing, so the highlight and tick vibration
            // happen once per target change.
            if (targetPos != -1 && targetPos != targetPosition) {
                // 清除旧的高亮
                if (targetPosition != -1) {
                    // The old target is looked up by adapter position; if it has no view holder
                    // there is nothing to clear.
                    val oldView = rv.findViewHolderForAdapterPosition(targetPosition)?.itemView
                    if (oldView != null) {
                        clearHighlight(oldView)
                    }
                }
                // 高亮新目标
                targetPosition = targetPos
                highlightView(targetView as View)
                performLightVibration()
            }
        } else if (targetPosition != -1) {
            // 清除高亮
            val oldView = rv.findViewHolderForAdapterPosition(targetPosition)?.itemView
            if (oldView != null) {
                clearHighlight(oldView)
            }
            // Falling below the threshold leaves no target, so a release now animates back.
            targetPosition = -1
        }
    }
    
    /**
     * 计算两个视图的重叠比例
     */
    private fun calculateOverlap(view1: View, view2: View): Float {
        // Intersects the two rectangles in parent coordinates from x/y and the unscaled
        // width/height, and returns the share of view1's area that is covered. Example: two
        // 200×100 views offset by 120 px overlap by 80×100 = 8000, and 8000/20000 = 0.4, which
        // passes the 0.3 threshold.
        val left1 = view1.x
        val top1 = view1.y
        val right1 = view1.x + view1.width
        val bottom1 = view1.y + view1.height
        
        val left2 = view2.x
        val top2 = view2.y
        val right2 = view2.x + view2.width
        val bottom2 = view2.y + view2.height
        
        val overlapLeft = maxOf(left1, left2)
        val overlapTop = maxOf(top1, top2)
        val overlapRight = minOf(right1, right2)
        val overlapBottom = minOf(bottom1, bottom2)
        
        // Rectangles that only touch or are apart have no intersection and give 0.
        if (overlapLeft >= overlapRight || overlapTop >= overlapBottom) {
            return 0f
        }
        
        val overlapArea = (overlapRight - overlapLeft) * (overlapBottom - overlapTop)
        val view1Area = view1.width * view1.height
        
        return overlapArea / view1Area
    }

    /**
     * 开始拖拽
     */
    private fun startDrag() {
        // From here on, onInterceptTouchEvent returns true and onTouchEvent takes over the
        // gesture.
        isDragging = true
        draggedView?.let { view ->
            // 保存原始背景
            originalBackground = view.background
            // 视觉反馈
            view.elevation = 12f
            view.alpha = 0.85f
            view.scaleX = 1.05f
            view.scaleY = 1.05f
            // 禁止父容器拦截后续事件
            recyclerView.requestDisallowInterceptTouchEvent(true)
        }
    }

    /**
     * 结束拖拽
     */
    private fun endDrag() {
        // With no dragged view, only the drag state is reset.
        draggedView?.let { view ->
            // 处理交换逻辑
            if (targetPosition != -1 && targetPosition != draggedPosition && draggedPosition != -1) {
                // 交换位置
                val targetView = recyclerView.findViewHolderForAdapterPosition(targetPosition)?.itemView
                if (targetView != null) {
                    // 保存当前位置，准备交换动画
                    val currentX = view.x
                    val currentY = view.y
                    // Read before onSwapComplete runs, so the drop point is where the target stood
                    // when the finger lifted.
                    val targetX = targetView.x
                    val targetY = targetView.y
                    
                    // 清除高亮
                    clearHighlight(targetView)
                    // 通知交换完成
                    onSwapComplete(draggedPosition, targetPosition)
                    // 成功反馈
                    performSuccessVibration()
                    // 执行交换动画
                    animateSwap(view, currentX, currentY, targetX, targetY)
                    
                    // State is cleared at once while the animation keeps its own view reference,
                    // so a new gesture can start during it.
                    resetDragState()
                    // Lets parent views intercept touches again.
                    recyclerView.requestDisallowInterceptTouchEvent(false)
                    // Returning here skips the fallback below, which would also animate the view
                    // back.
                    return
                }
            }
            // 清除高亮
            if (targetPosition != -1) {
                // Reached when there is no target, the target equals the dragged position, or the
                // target's view could not be found.
                val targetView = recyclerView.findViewHolderForAdapterPosition(targetPosition)?.itemView
                if (targetView != null) {
                    clearHighlight(targetView)
                }
            }
            // 执行回弹动画
            animateToOriginalPosition(view)
        }
        // 重置状态
        resetDragState()
        recyclerView.requestDisallowInterceptTouchEvent(false)
    }
    
    /**
     * 执行交换动画
     */
    private fun animateSwap(view: View, startX: Float, startY: Float, endX: Float, endY: Float) {
        // Moves the view from its released spot to the target's spot and undoes the 1.05 scale
        // over 250 ms; resetView restores the other properties when it ends.
        val animatorSet = AnimatorSet().apply {
            playTogether(
                ObjectAnimator.ofFloat(view, "x", startX, endX),
                ObjectAnimator.ofFloat(view, "y", startY, endY),
                ObjectAnimator.ofFloat(view, "scaleX", 1.05f, 1f),
                ObjectAnimator.ofFloat(view, "scaleY", 1.05f, 1f)
            )
            duration = 250
            interpolator = DecelerateInterpolator()
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    resetView(view)
                }
            })
        }
        animatorSet.start()
    }
    
    /**
     * 执行回到原始位置的动画
     */
    private fun animateToOriginalPosition(view: View) {
        // 获取原始位置
        val originalHolder = recyclerView.findViewHolderForAdapterPosition(draggedPosition)
        val originalView = originalHolder?.itemView
        
        // When the holder for draggedPosition is the dragged view itself, it returns to where it
        // stood at ACTION_DOWN; when none is found, the view is reset where it is without an
        // animation.
        if (originalView != null) {
            val originalX = if (originalView != view) originalView.x else initialRawX - dX
            val originalY = if (originalView != view) originalView.y else initialRawY - dY
            
            val animatorSet = AnimatorSet().apply {
                playTogether(
                    ObjectAnimator.ofFloat(view, "x", view.x, originalX),
                    ObjectAnimator.ofFloat(view, "y", view.y, originalY),
                    ObjectAnimator.ofFloat(view, "scaleX", 1.05f, 1f),
                    ObjectAnimator.ofFloat(view, "scaleY", 1.05f, 1f)
                )
                duration = 200
                interpolator = DecelerateInterpolator()
                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        resetView(view)
                    }
                })
            }
            animatorSet.start()
        } else {
            resetView(view)
        }
    }
    
    /**
     * 重置视图属性
     */
    private fun resetView(view: View) {
        // 重置视觉属性
        view.elevation = 0f
        view.alpha = 1f
        view.scaleX = 1f
        view.scaleY = 1f
        // 恢复原始背景
        view.background = originalBackground
    }
    
    /**
     * 重置所有拖拽状态
     */
    private fun resetDragState() {
        // Clears the flags, both positions and the view reference; the view's look is left to
        // resetView and clearHighlight.
        isDragging = false
        isLongPressTriggered = false
        hasMovedDuringLongPress = false
        draggedPosition = -1
        targetPosition = -1
        draggedView = null
    }

    /**
     * 高亮目标视图
     */
    private fun highlightView(view: View) {
        // 设置高亮背景色
        targetOriginalBackground = view.background
        view.background = ColorDrawable(highlightColor)
    }

    /**
     * 清除视图高亮
     */
    private fun clearHighlight(view: View) {
        // 恢复高亮前的背景
        view.background = targetOriginalBackground
        targetOriginalBackground = null
    }

    /**
     * 执行长按震动反馈
     */
    private fun performVibration() {
        // Uses a predefined click on API 29+, a 50 ms one-shot on API 26–28 and the millisecond
        // overload below that; the light and success variants follow the same steps with tick/10
        // ms and heavy click/100 ms.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            vibrator.vibrate(VibrationEffect.createPredefined(VibrationEffect.EFFECT_CLICK))
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(50, VibrationEffect.DEFAULT_AMPLITUDE))
        } else {
            @Suppress("DEPRECATION")
            vibrator.vibrate(50)
        }
    }

    /**
     * 执行轻量震动反馈（目标变更时）
     */
    private fun performLightVibration() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            vibrator.vibrate(VibrationEffect.createPredefined(VibrationEffect.EFFECT_TICK))
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(10, VibrationEffect.DEFAULT_AMPLITUDE))
        } else {
            @Suppress("DEPRECATION")
            vibrator.vibrate(10)
        }
    }

    /**
     * 执行成功震动反馈（交换完成时）
     */
    private fun performSuccessVibration() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            vibrator.vibrate(VibrationEffect.createPredefined(VibrationEffect.EFFECT_HEAVY_CLICK))
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(100, VibrationEffect.DEFAULT_AMPLITUDE))
        } else {
            @Suppress("DEPRECATION")
            vibrator.vibrate(100)
        }
    }

    /**
     * 查找坐标下的子元素
     */
    private fun findChildUnderXY(rv: RecyclerView, x: Float, y: Float): View? {
        // Hit test in the list's coordinates against each child's x/y and size; edges count as
        // inside, and the first match in child order wins.
        val childCount = rv.childCount
        for (i in 0 until childCount) {
            val child = rv.getChildAt(i)
            if (x >= child.x && x <= child.x + child.width && y >= child.y && y <= child.y + child.height) {
                return child
            }
        }
        return null
    }
}
