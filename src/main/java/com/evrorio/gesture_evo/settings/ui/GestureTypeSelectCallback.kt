/*
 * Callback that receives the gesture type event the user selected.
 */
package com.evrorio.gesture_evo.settings.ui

import com.evrorio.gesture_evo.gesture.ui.GestureTypeEvent

interface GestureTypeSelectCallback {
    fun onGestureEventSelected(gestureTypeEvent: GestureTypeEvent)
}
