/*
 * Wraps the bitmap in an InspireEvent with only the bitmap set and sends it through
 * EventBusManager.
 */
package com.evrorio.gesture_evo.inspire

import android.graphics.Bitmap
import com.evrorio.gesture_evo.gesture.EventBusManager
import com.evrorio.gesture_evo.gesture.InspireEvent

suspend fun produceBitmapInspireEvent(bitmap: Bitmap) {
    EventBusManager.produceInspireEvent(InspireEvent(image = bitmap))
}
