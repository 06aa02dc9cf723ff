/*
 * Sets the keyboard prompt to one of two drag hints, chosen by reading isResizeMode at the moment
 * of the call.
 */
package com.evrorio.gesture_evo.quick

internal class KeyboardSettingsPromptUpdate(private val activity: QuickStartActivity) {
    suspend fun update() {
        // 根据调整模式更新输入提示
        activity.binding.keyboard.setInputPrompt(if (activity.isResizeMode) "拖动小白条调整大小" else "拖动小白条调整位置")
    }
}
