/*
 * Logs any uncaught failure in the monitor's coroutines and then stops the monitor.
 */
package com.evrorio.gesture_evo.pointer

import android.util.Log
import com.evrorio.gesture_evo.pointer.PointerFloating.PointerManger.ViewPositionMonitor
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * The CoroutineExceptionHandler key lets an instance be added to a coroutine context as that
 * context's exception handler.
 */
class ViewPositionMonitorErrorHandler(private val monitor: ViewPositionMonitor) : CoroutineExceptionHandler, AbstractCoroutineContextElement(CoroutineExceptionHandler) {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        Log.e("ViewPositionMonitor", "Coroutine error: ${exception.message}", exception)
        monitor.stop()
    }
}
