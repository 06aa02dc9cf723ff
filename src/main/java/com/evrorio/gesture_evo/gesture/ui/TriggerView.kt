/*
 * Turns touches on a full-size, coloured image view into gesture events: touch, single click, long
 * press, directional swipe, and a BACK phase when a swipe reverses. On Android Q and later, the
 * view marks its whole area as a system gesture exclusion zone, refreshing it when layout changes
 * and on every draw. An inner OnTouchListener keeps one mutable GestureState per touch sequence:
 * ACTION_DOWN resets it and schedules a long-press Runnable on a main-looper Handler, ACTION_MOVE
 * classifies the swipe and watches for reversal, and ACTION_UP or ACTION_CANCEL sends end events
 * and resets. Every result goes to triggerCallBack.onGesture, and nothing is sent while the view
 * is not activated.
 */
package com.evrorio.gesture_evo.gesture.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.google.android.material.imageview.ShapeableImageView
import com.evrorio.gesture_evo.R
import com.evrorio.gesture_evo.gesture.config.FreeTriggerConfig
import com.evrorio.gesture_evo.utils.Point
import com.evrorio.gesture_evo.utils.getDp2px
import kotlin.math.abs
import kotlin.math.atan2
import kotlin.math.sqrt

class TriggerView : ShapeableImageView {
    /**
     * The default is an object that overrides nothing, so calls reach the interface's own method
     * bodies until another callback is assigned.
     */
    var triggerCallBack:TriggerCallBack = object :
        TriggerCallBack {}
    /**
     * A non-empty gestureAngleMap replaces the built-in direction sectors in detectSwipeDirection;
     * an empty map keeps the defaults.
     */
    var triggerConfig:FreeTriggerConfig = FreeTriggerConfig()
    var isMirror = false
    var enabledOrientation = true
    var enabledPackage = true
    /**
     * Holds exactly one Rect from construction onward, which updateSystemGestureExclusion depends
     * on when it resizes index 0.
     */
    private val exclusionRects = mutableListOf<Rect>()
    /**
     * Bound to the main looper, so the long-press Runnable and its callback run on the UI thread.
     */
    private val gestureHandler = Handler(Looper.getMainLooper())

    constructor(context: Context, set: AttributeSet?) : this(context, set, 0)
    constructor(context: Context) : this(context, null)

    constructor(context: Context, attributeSet: AttributeSet?, i: Int) : super(
        context,
        attributeSet,
        i
    ) {
        // Fills the parent and installs the gesture listener, so the whole parent area becomes the
        // touch surface.
        setLayoutParams(ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        setBackgroundColor(ContextCompat.getColor(context, R.color.blue))
        setOnTouchListener(OptimizedGestureListener())
        // Width and height are still 0 here, so this seeds a zero-size rect that onLayout and
        // onDraw later resize to the view.
        updateExclusionRects()
    }

    /**
     * Adds half the size to the top-left screen position, using integer division; a view at (100,
     * 200) that is 80 by 40 gives (140, 220).
     */
    fun getViewCenterPoint():Point{
        val location=IntArray(2)
        getLocationOnScreen(location)
        return Point(location[0]+(this.width/2),location[1]+(this.height/2))
    }

    private fun updateExclusionRects() {
        // Clearing first keeps the list at a single entry, however often this runs.
        exclusionRects.clear()
        // 整个视图都设置为系统手势排斥区
        exclusionRects.add(Rect(0, 0, width, height))
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Re-registers only when the bounds actually changed; onDraw re-applies the rect on every
        // frame anyway.
        if (changed) {
            updateExclusionRects()
            updateSystemGestureExclusion()
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // 每次绘制时更新系统手势排斥区域
        updateSystemGestureExclusion()
    }

    private fun updateSystemGestureExclusion() {
        // The exclusion API exists only from Android Q, so nothing is registered on older
        // versions; the rect is resized in place so the registered area tracks the current width
        // and height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && exclusionRects.isNotEmpty()) {
            // 确保手势排斥区域覆盖整个视图
            exclusionRects[0].set(0, 0, width, height)
            setSystemGestureExclusionRects(exclusionRects)
        }
    }

    // 手势状态数据类
    data class GestureState(
        var startX: Float = 0f,
        var startY: Float = 0f,
        var lastX: Float = 0f,
        var lastY: Float = 0f,
        var currentGestureType: GestureType = GestureType.TOUCH,
        var hasSwipeTriggered: Boolean = false,
        var hasBackTriggered: Boolean = false,
        var isLongPressActive: Boolean = false,
        var directionReversalDetected: Boolean = false,
        var reversalStartX: Float = 0f,
        var reversalStartY: Float = 0f,
        var gestureStartTime: Long = 0L
    )

    // 优化的手势检测器
    inner class OptimizedGestureListener : OnTouchListener {
        
        /**
         * Shared by the Runnable and every detection helper for the current sequence;
         * resetGestureState clears the flags but keeps the coordinates, which ACTION_DOWN
         * overwrites.
         */
        private val gestureState = GestureState()
        /**
         * Distance in px from the down point that must be exceeded before a swipe is classified;
         * it also cancels the long press and caps the movement allowed for a single click.
         */
        private val swipeThreshold = getDp2px(50f)
        /**
         * Travel past the reversal point needed to send the BACK phase.
         */
        private val backThreshold = getDp2px(35f)
        /**
         * Half-width in degrees of each default cardinal sector: right is 330..30, up 60..120,
         * left 150..210 and down 240..300.
         */
        private val angleThreshold = 30f
        private val longPressTimeout = ViewConfiguration.getLongPressTimeout().toLong()
        
        // 长按检测Runnable
        private val longPressRunnable = Runnable {
            // Fires only if no swipe or back has happened and it has not fired already; setting
            // isLongPressActive makes ACTION_UP send the long-press RD end instead of a click.
            if (!gestureState.hasSwipeTriggered && !gestureState.hasBackTriggered && !gestureState.isLongPressActive) {
                gestureState.isLongPressActive = true
                triggerCallBack.onGesture(
                    this@TriggerView,
                    GestureTypeEvent(GestureType.LONG_PRESS, GesturePhase.TD),
                    gestureState.currentGestureType,
                    createMotionEvent(gestureState.startX, gestureState.startY)
                )
            }
        }

        private fun createMotionEvent(x: Float, y: Float): MotionEvent {
            val now = System.currentTimeMillis()
            // Builds an ACTION_DOWN at the original touch point, because the Runnable has no real
            // MotionEvent to pass. It is placed on the screen, so its raw values are where the
            // finger is, as a real event's are.
            val location = IntArray(2)
            getLocationOnScreen(location)
            return MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x + location[0], y + location[1], 0)
        }

        /**
         * Returns TOUCH when the stroke is shorter than swipeThreshold or, with a configured map,
         * when no entry matches.
         */
        private fun detectSwipeDirection(deltaX: Float, deltaY: Float): GestureType {
            val distance = sqrt(deltaX * deltaX + deltaY * deltaY)
            if (distance < swipeThreshold) {
                return GestureType.TOUCH
            }

            // atan2(deltaY, deltaX)会给出右方向为0度，逆时针增加
            // 但屏幕坐标系中Y轴向下，所以需要取负值
            val angle = Math.toDegrees(atan2(-deltaY.toDouble(), deltaX.toDouble())).toFloat()
            // 确保角度在0-360度范围内
            val normalizedAngle = if (angle < 0) angle + 360f else angle

            // 如果配置为空，使用默认角度检测
            if (triggerConfig.gestureAngleMap.isEmpty()) {
                // Branches are tested in order, so a boundary such as exactly 30 degrees goes to
                // SWIPE_RIGHT. For example, a delta of (60, -60) px, up and to the right, gives
                // atan2(60, 60) = 45 degrees. That lies outside every cardinal sector, so it
                // becomes SWIPE_OBLIQUE_UP, while (0, -80) gives 90 and SWIPE_UP.
                return when {
                    normalizedAngle <= angleThreshold || normalizedAngle >= (360 - angleThreshold) -> GestureType.SWIPE_RIGHT
                    normalizedAngle >= (90f - angleThreshold) && normalizedAngle <= (90f + angleThreshold) -> GestureType.SWIPE_UP
                    normalizedAngle >= (180f - angleThreshold) && normalizedAngle <= (180f + angleThreshold) -> GestureType.SWIPE_LEFT
                    normalizedAngle >= (270f - angleThreshold) && normalizedAngle <= (270f + angleThreshold) -> GestureType.SWIPE_DOWN
                    // The leftover angles above the horizontal (30..60 and 120..150) are oblique
                    // up; the rest (210..240 and 300..330) fall to oblique down.
                    normalizedAngle > angleThreshold && normalizedAngle < (180f - angleThreshold) -> GestureType.SWIPE_OBLIQUE_UP
                    else -> GestureType.SWIPE_OBLIQUE_DOWN
                }
            } else {
                // 使用用户配置的角度范围
                for ((gestureType, gestureAngleStorge) in triggerConfig.gestureAngleMap) {
                    // Entries are tried in the map's iteration order and the first match wins, so
                    // overlapping ranges resolve by that order.
                    when(gestureType) {
                        GestureType.SWIPE_RIGHT -> {
                            // 右方向：0度附近，需要特殊处理
                            if (normalizedAngle <= gestureAngleStorge.e || normalizedAngle >= gestureAngleStorge.s) {
                                return gestureType
                            }
                        }
                        GestureType.SWIPE_OBLIQUE_UP, GestureType.SWIPE_OBLIQUE_DOWN -> {
                            // 斜方向：同时检测配置范围及其关于竖直轴的镜像范围
                            if (normalizedAngle >= gestureAngleStorge.s && normalizedAngle <= gestureAngleStorge.e) {
                                return gestureType
                            }
                            // 尝试转换后的角度范围
                            var convertedStart = 180f - gestureAngleStorge.e
                            // Mirrors the range across the vertical axis with a -> 180 - a, which
                            // swaps the bounds; s = 30 and e = 60 also accepts 120..150.
                            var convertedEnd = 180f - gestureAngleStorge.s
                            // Negative mirrored bounds are wrapped by adding 360: s = 200 and e =
                            // 250 give -70 and -20, so 290..340 is accepted.
                            if (convertedStart < 0f) convertedStart += 360f
                            if (convertedEnd < 0f) convertedEnd += 360f
                            if (normalizedAngle >= convertedStart && normalizedAngle <= convertedEnd) {
                                return gestureType
                            }
                        }
                        else -> {
                            // 其他方向：直接检测
                            if (normalizedAngle >= gestureAngleStorge.s && normalizedAngle <= gestureAngleStorge.e) {
                                return gestureType
                            }
                        }
                    }
                }
            }
            // Reached when a configured map has no matching entry; the caller then leaves
            // hasSwipeTriggered false and tries again on later moves.
            return GestureType.TOUCH
        }

        /**
         * Compares against the previous event, not the start, so a reversal is a single step of
         * more than 5 dp against the swipe; oblique swipes are judged on the vertical axis only.
         * The first reversal position is recorded as the origin for the back distance.
         */
        private fun detectDirectionReversal(currentX: Float, currentY: Float): Boolean {
            if (!gestureState.hasSwipeTriggered || gestureState.directionReversalDetected) {
                return false
            }

            val deltaX = currentX - gestureState.lastX
            val deltaY = currentY - gestureState.lastY
            
            // 根据手势类型检测反方向
            val hasReversed = when (gestureState.currentGestureType) {
                GestureType.SWIPE_RIGHT -> deltaX < 0 && abs(deltaX) > getDp2px(5f)
                GestureType.SWIPE_LEFT -> deltaX > 0 && abs(deltaX) > getDp2px(5f)
                GestureType.SWIPE_UP -> deltaY > 0 && abs(deltaY) > getDp2px(5f)
                GestureType.SWIPE_DOWN -> deltaY < 0 && abs(deltaY) > getDp2px(5f)
                GestureType.SWIPE_OBLIQUE_UP -> deltaY > 0 && abs(deltaY) > getDp2px(5f)
                GestureType.SWIPE_OBLIQUE_DOWN -> deltaY < 0 && abs(deltaY) > getDp2px(5f)
                else -> false
            }

            if (hasReversed) {
                gestureState.directionReversalDetected = true
                gestureState.reversalStartX = currentX
                gestureState.reversalStartY = currentY
            }

            return hasReversed
        }

        private fun detectBackGesture(currentX: Float, currentY: Float): Boolean {
            // Needs a triggered swipe, a recorded reversal and no BACK yet, so BACK is sent at
            // most once per sequence.
            if (!gestureState.hasSwipeTriggered || gestureState.hasBackTriggered || !gestureState.directionReversalDetected) {
                return false
            }
            
            // Measured as an absolute distance from the reversal point; a right swipe that
            // reverses at x = 400 sends BACK once x is more than backThreshold away from 400.
            val deltaX = abs(currentX - gestureState.reversalStartX)
            val deltaY = abs(currentY - gestureState.reversalStartY)
            
            // 根据原始手势类型检测back手势
            return when (gestureState.currentGestureType) {
                GestureType.SWIPE_LEFT,GestureType.SWIPE_RIGHT -> deltaX > backThreshold
                GestureType.SWIPE_OBLIQUE_DOWN,GestureType.SWIPE_OBLIQUE_UP,GestureType.SWIPE_UP,GestureType.SWIPE_DOWN -> deltaY > backThreshold
                else -> false
            }
        }

        /**
         * Start and last coordinates are left untouched, because ACTION_DOWN sets them straight
         * after calling this.
         */
        private fun resetGestureState() {
            gestureState.hasSwipeTriggered = false
            gestureState.hasBackTriggered = false
            gestureState.isLongPressActive = false
            gestureState.directionReversalDetected = false
            gestureState.currentGestureType = GestureType.TOUCH
            gestureState.gestureStartTime = 0L
            gestureHandler.removeCallbacks(longPressRunnable)
        }

        override fun onTouch(view: View, event: MotionEvent): Boolean {
            // When the view is not activated, it sends nothing and returns false, leaving the
            // event to the view's own handling.
            if (!isActivated) return false
            
            // 发送基础触摸事件
            triggerCallBack.onGesture(
                this@TriggerView, 
                GestureTypeEvent(GestureType.TOUCH, GesturePhase.TD),
                gestureState.currentGestureType,
                event
            )

            // The TOUCH event above goes out for every action before this switch, so the type it
            // carries is the state before this event is processed.
            return when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    // Clears leftover flags and any pending long press from the previous sequence
                    // before recording the new origin.
                    resetGestureState()
                    gestureState.startX = event.x
                    gestureState.startY = event.y
                    gestureState.lastX = event.x
                    gestureState.lastY = event.y
                    gestureState.gestureStartTime = System.currentTimeMillis()
                    
                    // 启动长按检测
                    gestureHandler.postDelayed(longPressRunnable, longPressTimeout)
                    // Returning true claims the sequence, so its MOVE and UP events follow.
                    true
                }
                
                MotionEvent.ACTION_MOVE -> {
                    // Offsets are taken from the down point, so the direction reflects the whole
                    // stroke so far rather than the latest step.
                    val deltaX = event.x - gestureState.startX
                    val deltaY = event.y - gestureState.startY
                    val distance = sqrt(deltaX * deltaX + deltaY * deltaY)

                    // 如果移动距离超过阈值，取消长按检测
                    if (distance > swipeThreshold) {
                        // The long press is cancelled once the stroke passes the swipe distance,
                        // even if no direction ends up matching.
                        gestureHandler.removeCallbacks(longPressRunnable)
                    }

                    // 检测反方向
                    detectDirectionReversal(event.x, event.y)

                    // 检测滑动手势
                    if (!gestureState.hasSwipeTriggered && distance > swipeThreshold) {
                        // Classification runs once per sequence. Reversal was checked above while
                        // hasSwipeTriggered was still false, so the move that triggers the swipe
                        // cannot also count as a reversal.
                        gestureState.currentGestureType = detectSwipeDirection(deltaX, deltaY)
                        // TOUCH means no direction matched, so nothing is sent and the next move
                        // tries again.
                        if (gestureState.currentGestureType != GestureType.TOUCH) {
                            gestureState.hasSwipeTriggered = true
                            triggerCallBack.onGesture(
                                this@TriggerView, 
                                GestureTypeEvent(gestureState.currentGestureType, GesturePhase.TD),
                                gestureState.currentGestureType, 
                                event
                            )
                        }
                    }

                    // 检测back手势
                    if (detectBackGesture(event.x, event.y)) {
                        // Set before the callback, so later moves skip BACK and ACTION_UP sends no
                        // swipe end event.
                        gestureState.hasBackTriggered = true
                        triggerCallBack.onGesture(
                            this@TriggerView, 
                            GestureTypeEvent(gestureState.currentGestureType, GesturePhase.BACK),
                            gestureState.currentGestureType, 
                            event
                        )
                    }

                    // Stored last, so the next move's reversal check sees this event as the
                    // previous position.
                    gestureState.lastX = event.x
                    gestureState.lastY = event.y
                    true
                }
                
                MotionEvent.ACTION_CANCEL -> {
                    // Cancel sends no click or end event; it only clears the state.
                    gestureHandler.removeCallbacks(longPressRunnable)
                    resetGestureState()
                    true
                }
                
                MotionEvent.ACTION_UP -> {
                    gestureHandler.removeCallbacks(longPressRunnable)

                    // 单击检测
                    if (!gestureState.hasSwipeTriggered && !gestureState.isLongPressActive) {
                        // With a long-press timeout of 500 ms, a tap lifted after 120 ms and 10 px
                        // from the origin is a click, but a tap lifted at 600 ms is not.
                        val touchDuration = System.currentTimeMillis() - gestureState.gestureStartTime
                        val distance = sqrt(
                            (event.x - gestureState.startX) * (event.x - gestureState.startX) + 
                            (event.y - gestureState.startY) * (event.y - gestureState.startY)
                        )
                        
                        if (touchDuration < longPressTimeout && distance < swipeThreshold) {
                            triggerCallBack.onGesture(
                                this@TriggerView, 
                                GestureTypeEvent(GestureType.SINGLE_CLICK, GesturePhase.TD),
                                gestureState.currentGestureType, 
                                event
                            )
                        }
                    }

                    // 长按结束检测
                    if (gestureState.isLongPressActive) {
                        // Because of the else-if, only the long-press end is sent if a swipe was
                        // also detected after the long press began.
                        triggerCallBack.onGesture(
                            this@TriggerView, 
                            GestureTypeEvent(GestureType.LONG_PRESS, GesturePhase.RD),
                            gestureState.currentGestureType, 
                            event
                        )
                    } else if (gestureState.hasSwipeTriggered && !gestureState.hasBackTriggered) {
                        // 正常滑动结束
                        triggerCallBack.onGesture(
                            this@TriggerView, 
                            GestureTypeEvent(gestureState.currentGestureType, GesturePhase.RD),
                            gestureState.currentGestureType, 
                            event
                        )
                    }

                    // Clears the flags, so the next sequence starts from TOUCH with no long press
                    // pending.
                    resetGestureState()
                    true
                }
                
                else -> true
            }
        }
    }

}
