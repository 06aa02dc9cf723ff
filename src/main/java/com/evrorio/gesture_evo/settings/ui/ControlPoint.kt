/*
 * Marks a gesture's start or end point, with a mutable angle, a position and a default radius of
 * 25.
 */
package com.evrorio.gesture_evo.settings.ui

import com.evrorio.gesture_evo.gesture.ui.GestureType

data class ControlPoint(
    val gestureType: GestureType,
    val type: ControlPointType,
    var angle: Float,
    var x: Float = 0f,
    var y: Float = 0f,
    val radius: Float = 25f
)
