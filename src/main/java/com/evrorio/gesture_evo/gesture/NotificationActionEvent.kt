/*
 * Carries a single isAdd flag, which alone decides equality between two events.
 */
package com.evrorio.gesture_evo.gesture

data class NotificationActionEvent(val isAdd: Boolean)
