/*
 * Groups a tagged original TriggerView with an optional mirror, so both can be listed or removed
 * from a WindowManager together.
 */
package com.evrorio.gesture_evo.gesture

import android.view.WindowManager
import com.evrorio.gesture_evo.gesture.ui.TriggerView

// 状态容器：追踪 Original 和可能存在的 Mirror
data class TriggerViewGroup(
    val tag: String,
    val originalView: TriggerView,
    var mirrorView: TriggerView? = null // 镜像视图可能会动态创建或销毁
) {
    fun getAllViews(): List<TriggerView> {
        // The original always comes first, so the list holds one or two views.
        return if (mirrorView != null) listOf(originalView, mirrorView!!) else listOf(originalView)
    }

    fun cleanUp(windowManager: WindowManager) {
        // One try covers both removals, so an exception from the original skips the mirror and is
        // only printed.
        try {
            windowManager.removeView(originalView)
            mirrorView?.let { windowManager.removeView(it) }
        } catch (e: Exception) { e.printStackTrace() }
    }
}
