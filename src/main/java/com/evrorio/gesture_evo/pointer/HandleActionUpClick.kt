/*
 * Taps the screen at the pointer view's centre, then clears the drawn trail.
 */
package com.evrorio.gesture_evo.pointer

import android.util.Log
import com.evrorio.gesture_evo.pointer.PointerFloating.PointerManger

class HandleActionUpClick(private val manager: PointerManger, private val floating: PointerFloating) {
    suspend fun run() {
        // The width is halved with integer division, so an odd width of 41 adds 20.
        val x = manager.view.x + manager.view.width / 2
        val y = manager.view.y + manager.view.height / 2
        Log.d("PointerFloating", "handleActionUp: $x, $y")
        floating.context.performClickAsync(x, y)
        floating.trailView.clearTrail()
    }
}
