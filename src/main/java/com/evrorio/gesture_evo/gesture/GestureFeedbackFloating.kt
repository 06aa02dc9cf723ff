/*
 * Draws touch feedback for triggers with FLAG_FEEDBACK in a full-screen overlay that takes no
 * touches: the finger's path from where it went down, and a dot at the finger. The colour turns
 * from the unselected to the primary colour once a swipe direction is recognised, and the dot is
 * filled once the gesture's action has run. Lifting the finger clears it.
 */
package com.evrorio.gesture_evo.gesture

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import com.evrorio.gesture_evo.gesture.config.FreeTriggerConfig
import com.evrorio.gesture_evo.gesture.ui.GestureType
import com.evrorio.gesture_evo.utils.DynamicColorUtils
import com.evrorio.gesture_evo.utils.dp2px

class GestureFeedbackFloating(private val context: GestureService) {
    private val windowManager: WindowManager by lazy {
        context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    }
    private val feedbackView = FeedbackView(context)
    /**
     * The window is added on the first touch and stays in place afterwards. Later touches only
     * redraw it or hide it.
     */
    private var added = false

    fun onTouchEvent(
        event: MotionEvent,
        direction: GestureType,
        cfg: FreeTriggerConfig,
        actionExecuted: Boolean
    ) {
        if (!added) {
            windowManager.addView(feedbackView, WindowManager.LayoutParams().apply {
                type = WindowManager.LayoutParams.TYPE_ACCESSIBILITY_OVERLAY
                format = PixelFormat.TRANSLUCENT
                flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or
                        // NOT_TOUCHABLE sends every touch through to the windows below, so the
                        // overlay never takes the gesture it draws.
                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE or
                        WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN or
                        // With IN_SCREEN and NO_LIMITS the full-screen window covers the system
                        // bars as well, so its coordinates line up with the raw screen coordinates
                        // used below.
                        WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                width = WindowManager.LayoutParams.MATCH_PARENT
                height = WindowManager.LayoutParams.MATCH_PARENT
            })
            added = true
        }
        with(feedbackView) {
            // DOWN starts a new path at the finger and MOVE extends it. Any other action, such as
            // UP or CANCEL, hides the view, and the old path stays until the next DOWN.
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    path.reset()
                    path.moveTo(event.rawX, event.rawY)
                    visibility = View.VISIBLE
                }
                MotionEvent.ACTION_MOVE -> path.lineTo(event.rawX, event.rawY)
                else -> visibility = View.GONE
            }
            // rawX and rawY are screen coordinates. Because the window covers the screen from its
            // corner, they serve as view coordinates unchanged.
            touchX = event.rawX
            touchY = event.rawY
            // GestureType.TOUCH means no swipe direction has been recognised yet.
            recognised = direction != GestureType.TOUCH
            executed = actionExecuted
            // Schedules onDraw with the state just set.
            invalidate()
        }
    }

    private class FeedbackView(context: Context) : View(context) {
        val path = Path()
        var touchX = 0f
        var touchY = 0f
        var recognised = false
        var executed = false
        /**
         * A single Paint is reused. onDraw sets its colour and style on every pass, so no earlier
         * state carries over.
         */
        private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            strokeWidth = 6.dp2px
            strokeCap = Paint.Cap.ROUND
            strokeJoin = Paint.Join.ROUND
        }

        /**
         * The path is always stroked. The 20 dp circle at the finger is drawn as an outline until
         * the action has run, and filled after that.
         */
        override fun onDraw(canvas: Canvas) {
            paint.color = if (recognised) DynamicColorUtils.primaryColor else DynamicColorUtils.unSelected
            paint.style = Paint.Style.STROKE
            canvas.drawPath(path, paint)
            paint.style = if (executed) Paint.Style.FILL else Paint.Style.STROKE
            canvas.drawCircle(touchX, touchY, 20.dp2px, paint)
        }
    }
}
