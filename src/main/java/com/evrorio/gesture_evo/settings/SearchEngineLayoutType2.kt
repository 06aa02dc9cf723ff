/*
 * Layout selector that returns the same layout id for every item.
 */
package com.evrorio.gesture_evo.settings

internal class SearchEngineLayoutType2(
    private val layout: Int
) : Function2<Any, Int, Int> {
    override fun invoke(obj: Any, index: Int): Int = layout
}
