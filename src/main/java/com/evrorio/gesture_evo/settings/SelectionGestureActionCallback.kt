/*
 * Selection callback whose onSelected does nothing unless an implementer overrides it.
 */
package com.evrorio.gesture_evo.settings

interface SelectionGestureActionCallback {
    fun onSelected() {}
}
