/*
 * Returns the one stored layout id, ignoring model and position.
 */
package com.evrorio.gesture_evo.quick

class AppItemLayoutTwo(private val layout: Int): (Any, Int) -> Int {
    override fun invoke(model: Any, position: Int): Int = layout
}
