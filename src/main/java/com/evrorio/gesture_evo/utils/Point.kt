/*
 * A point in screen pixels. Being a data class, equal coordinates make equal points, which the
 * convex hull relies on.
 */
package com.evrorio.gesture_evo.utils

data class Point(val x: Float, val y: Float) {
    constructor(x: Int, y: Int) : this(x.toFloat(), y.toFloat())
}
