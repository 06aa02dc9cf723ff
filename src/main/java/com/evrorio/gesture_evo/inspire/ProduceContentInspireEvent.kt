/*
 * Sends the text through EventBusManager as an InspireEvent with only content set.
 */
package com.evrorio.gesture_evo.inspire

import com.evrorio.gesture_evo.gesture.EventBusManager
import com.evrorio.gesture_evo.gesture.InspireEvent

suspend fun produceContentInspireEvent(content: String) {
    EventBusManager.produceInspireEvent(InspireEvent(text = content))
}
