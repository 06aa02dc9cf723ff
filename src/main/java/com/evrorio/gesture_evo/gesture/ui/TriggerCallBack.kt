/*
 * Listener whose default no-op onGesture receives the trigger view, gesture event, direction and
 * raw MotionEvent.
 */
package com.evrorio.gesture_evo.gesture.ui

import android.view.MotionEvent

interface TriggerCallBack {

    fun onGesture(
        triggerView: TriggerView,
        gestureTypeEvent: GestureTypeEvent,
        currentDirection: GestureType,
        event: MotionEvent
    ) {
    }

}
