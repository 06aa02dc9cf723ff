/*
 * A singleton event bus where each event type has its own shared flow and producer function.
 * Producers emit events and subscribers collect the matching public flow. Every flow keeps the
 * default settings, so no events are replayed and there is no extra buffer: an event emitted with
 * no active collector is lost.
 */
package com.evrorio.gesture_evo.gesture

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow

object EventBusManager {
    val actionViewEventBus = MutableSharedFlow<ActionViewEvent>()
    /**
     * This function does not suspend. It launches the emit in the caller's scope and returns the
     * Job, so cancelling that scope can drop an event that has not yet been delivered.
     */
    fun produceActionViewEvent(lifecycleScope: CoroutineScope, event: ActionViewEvent) = lifecycleScope.launch {
        actionViewEventBus.emit(event)
    }

    val previewRefreshEventBus = MutableSharedFlow<PreviewRefreshEvent>()
    fun producePreviewRefreshEvent(lifecycleScope: CoroutineScope, event: PreviewRefreshEvent) = lifecycleScope.launch {
        previewRefreshEventBus.emit(event)
    }

    val freeTriggerEventBus = MutableSharedFlow<FreeTriggerEvent>()
    /**
     * The caller suspends until the emit on Dispatchers.IO finishes, which happens once every
     * current collector has taken the event.
     */
    suspend fun produceFreeTriggerEvent(event: FreeTriggerEvent) = withContext(Dispatchers.IO) {
        freeTriggerEventBus.emit(event)
    }

    val keyboardEventBus = MutableSharedFlow<KeyboardEvent>()
    suspend fun produceKeyboardEvent(event: KeyboardEvent) = withContext(Dispatchers.IO) {
        keyboardEventBus.emit(event)
    }

    val accessibilityActionEventBus = MutableSharedFlow<AccessibilityActionEvent>()
    /**
     * Unlike the other producers, this one emits on the caller's own dispatcher.
     */
    suspend fun produceAccessibilityActionEvent(action: AccessibilityActionEvent) {
        accessibilityActionEventBus.emit(action)
    }

    val inspireEventBus = MutableSharedFlow<InspireEvent>()
    suspend fun produceInspireEvent(event: InspireEvent) = withContext(Dispatchers.IO) {
        inspireEventBus.emit(event)
    }

    val pointerEventBus = MutableSharedFlow<PointerEvent>()
    suspend fun producePointerEvent(event: PointerEvent) = withContext(Dispatchers.IO) {
        pointerEventBus.emit(event)
    }

    val notificationActionEventBus = MutableSharedFlow<NotificationActionEvent>()
    suspend fun produceNotificationActionEvent(event: NotificationActionEvent) = withContext(Dispatchers.IO) {
        notificationActionEventBus.emit(event)
    }

    val searchEventBus = MutableSharedFlow<SearchEvent>()
    suspend fun produceSearchEvent(event: SearchEvent) = withContext(Dispatchers.IO) {
        searchEventBus.emit(event)
    }
}
