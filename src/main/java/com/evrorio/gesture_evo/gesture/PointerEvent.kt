/*
 * Carries an enable flag, and needShowTouchView is false unless passed.
 */
package com.evrorio.gesture_evo.gesture

data class PointerEvent(val enable: Boolean, val needShowTouchView: Boolean = false)
