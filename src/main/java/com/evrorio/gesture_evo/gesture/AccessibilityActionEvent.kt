/*
 * Wraps one integer accessibility action code in an immutable event value.
 */
package com.evrorio.gesture_evo.gesture

data class AccessibilityActionEvent(
    val action: Int
)
