/*
 * Keyboard callbacks; an implementer overrides only the events it needs.
 */
package com.evrorio.gesture_evo.quick.ui

/**
 * 键盘事件监听，默认不做任何事
 */
interface KeyboardOnChangeListener {
    fun onInput(inputSequence: String) {}

    fun onEnter(longClick: Boolean) {}

    fun onSettings(longClick: Boolean) {}
}
