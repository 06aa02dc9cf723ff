/*
 * A piece of screen content: its bounds in screen pixels and its text, null when only the bounds
 * matter.
 */
package com.evrorio.gesture_evo.inspire

import android.graphics.Rect

data class ScreenContentNode(val bound: Rect, val content: String?) {
    val area: Int
        get() = bound.width() * bound.height()
}
