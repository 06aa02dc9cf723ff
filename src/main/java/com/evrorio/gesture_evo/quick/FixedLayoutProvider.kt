/*
 * A layout chooser that returns the same layout resource id for every item and every position.
 */
package com.evrorio.gesture_evo.quick

class FixedLayoutProvider(private val layoutResId: Int) : (Any, Int) -> Int {
    override fun invoke(item: Any, position: Int): Int = layoutResId
}
