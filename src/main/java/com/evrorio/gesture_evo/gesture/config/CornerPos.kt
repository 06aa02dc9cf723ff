/*
 * Four named corner positions as a plain enum with no fields or behaviour.
 */
package com.evrorio.gesture_evo.gesture.config

enum class CornerPos {
    LH, LV, RH, RV
}
