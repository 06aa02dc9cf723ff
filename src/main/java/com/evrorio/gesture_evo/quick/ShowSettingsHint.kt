/*
 * Puts a resize-mode or move-mode hint into the keyboard input.
 */
package com.evrorio.gesture_evo.quick

private fun QuickFloating.showSettingsHint() {
    val hint = if (isResizeMode) {
        "触摸小白条调整大小"
    } else {
        "触摸小白条调整位置"
    }
    binding.keyboard.setInputContent(hint)
}
