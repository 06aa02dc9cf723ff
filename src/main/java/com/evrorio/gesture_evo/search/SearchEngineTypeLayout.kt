/*
 * Layout resolver for the adapter's type pool that returns the fixed layout id for any model and
 * position.
 */
package com.evrorio.gesture_evo.search

internal class SearchEngineTypeLayout(
    private val layout: Int,
) : Function2<Any, Int, Int> {
    override fun invoke(p1: Any, p2: Int) = layout
}
