/*
 * Waits for the next layout pass, then publishes the floating pointer's highlight rectangle as an
 * InspireEvent from a coroutine.
 */
package com.evrorio.gesture_evo.pointer

import android.graphics.Rect
import android.view.View
import com.evrorio.gesture_evo.gesture.EventBusManager
import com.evrorio.gesture_evo.gesture.InspireEvent
import kotlinx.coroutines.launch
import kotlin.math.max
import kotlin.math.min

class HandleActionUpLayoutListener(private val floating: PointerFloating) : View.OnLayoutChangeListener {
    override fun onLayoutChange(
        v: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        // Removing itself first makes this a one-shot listener, so only the first layout change
        // after registration publishes an event.
        v.removeOnLayoutChangeListener(this)
        floating.context.launch {
            // 使用当前高亮矩形，并规范化左右、上下边界
            val currentRect = floating.highlightRectView.rect
            // For example, left 300 and right 100 become left 100 and right 300, so the published
            // rectangle never has a negative width or height.
            val scaledRect = Rect(
                min(currentRect.left, currentRect.right),
                min(currentRect.top, currentRect.bottom),
                max(currentRect.left, currentRect.right),
                max(currentRect.top, currentRect.bottom)
            )
            val event = InspireEvent(scaledRect)
            EventBusManager.produceInspireEvent(event)
        }
    }
}
