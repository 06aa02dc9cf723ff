/*
 * The angle of a point seen from a centre, in screen coordinates (y grows downwards):
 * degrees.radius is in radians from 0 (right) through π/2 (down) and π (left) to below 2π, and
 * direction names the quarter it falls in: 0 top, 1 right, 2 bottom, 3 left.
 */
package com.evrorio.gesture_evo.pointer

import com.evrorio.gesture_evo.utils.Point
import kotlin.math.PI
import kotlin.math.atan2

class AngleInfo(val direction: Int, val degrees: Degrees) {
    class Degrees(val radius: Double)
}

fun getAngle(center: Point, p: Point): AngleInfo {
    var radius = atan2((p.y - center.y).toDouble(), (p.x - center.x).toDouble())
    if (radius < 0) radius += 2 * PI
    // Quarters centred on right, bottom, left and top, counted from right, then renumbered from top.
    val quarter = ((radius + PI / 4) / (PI / 2)).toInt() % 4
    return AngleInfo((quarter + 1) % 4, AngleInfo.Degrees(radius))
}
