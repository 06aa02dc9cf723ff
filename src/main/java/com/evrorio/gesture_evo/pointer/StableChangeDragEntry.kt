/*
 * Enters drag mode only when the view is reported stable and drag mode is not already on.
 */
package com.evrorio.gesture_evo.pointer

import com.evrorio.gesture_evo.pointer.PointerFloating.PointerManger

class StableChangeDragEntry(private val manager: PointerManger, private val isStable: Boolean) {
    fun run() {
        if (!manager.isDragMode() && isStable) {
            // 当视图稳定时进入拖拽模式
            manager.enterDragMode()
        }
    }
}
