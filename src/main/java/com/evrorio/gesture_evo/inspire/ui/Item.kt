/*
 * One token of BigBangView: its TextView, the row it sits in and its child index. Selection and
 * text are read from the view.
 */
package com.evrorio.gesture_evo.inspire.ui

import android.graphics.Rect
import android.widget.TextView

class Item(val line: Line, val view: TextView) {
    var index = 0
    var width = 0
    var height = 0

    val isSelected: Boolean
        get() = view.isSelected

    val text: CharSequence
        get() = view.text

    /** The view's bounds in BigBangView's coordinates, as touch events give them. */
    val rectFromView: Rect
        get() = Rect(view.left, view.top, view.right, view.bottom)
}
