/*
 * Combines a type and a phase into a display name and an action key. For example, SWIPE_UP with
 * BACK gives the key trigger_SWIPE_UP_BACK_action.
 */
package com.evrorio.gesture_evo.gesture.ui

data class GestureTypeEvent(val type: GestureType, val phase: GesturePhase) {
    fun showFullName(): String {
        return type.showName() + phase.showName()
    }

    fun toActionKey():String{
        return toActionKey(phase)
    }

    fun toActionKey(gesturePhase: GesturePhase): String {
        return "trigger_${type.name}_${gesturePhase.name}_action"
    }
}
