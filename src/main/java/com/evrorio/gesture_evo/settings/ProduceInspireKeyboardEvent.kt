/*
 * Posts a keyboard event built with both flags true to the gesture event bus.
 */
package com.evrorio.gesture_evo.settings

import com.evrorio.gesture_evo.gesture.EventBusManager
import com.evrorio.gesture_evo.gesture.KeyboardEvent

suspend fun produceInspireKeyboardEvent() {
    EventBusManager.produceKeyboardEvent(KeyboardEvent(true, true))
}
