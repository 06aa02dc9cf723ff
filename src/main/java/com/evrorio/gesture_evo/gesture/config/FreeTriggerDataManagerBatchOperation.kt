/*
 * Applies a caller-supplied edit to the trigger list under the manager's mutex on the IO
 * dispatcher, then saves the result. The list comes from the cache when it is valid; otherwise it
 * is decoded from the gesture DataStore's JSON string, which also refills the cache. An empty
 * result is replaced by one default trigger before saving.
 */
package com.evrorio.gesture_evo.gesture.config

import android.content.Context
import android.util.Log
import com.evrorio.gesture_evo.utils.PreferencesKeys
import com.evrorio.gesture_evo.utils.getGestureStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * Perform batch operations on triggers (add, update, delete multiple)
 */
@Suppress("KotlinConstantConditions")
suspend fun FreeTriggerDataManager.batchOperation(context: Context, operation: suspend (MutableList<FreeTriggerConfig>) -> List<FreeTriggerConfig>): Boolean {
    return withContext(Dispatchers.IO) {
        mutex.withLock {
            // Loading errors are not caught here; they propagate to the caller
            val currentTriggers = if (cacheValid && cachedTriggers != null) {
                cachedTriggers!!
            } else {
                val prefs = context.getGestureStore().data.first()
                val jsonStr = prefs[PreferencesKeys.stringKey("key_free_triggers")] ?: ""
                val loaded = FreeTriggerConfig.toModelList(jsonStr) ?: mutableListOf()
                cachedTriggers = loaded
                cacheValid = true
                loaded
            }

            // The operation gets its own copy, so if it throws, the cached list object itself is
            // left unchanged.
            val workingTriggers = currentTriggers.toMutableList()
            try {
                val resultTriggers = operation(workingTriggers)

                // Ensure there's always at least one default trigger
                val triggersWithDefault = if (resultTriggers.isEmpty()) {
                    listOf(createDefaultTrigger())
                } else {
                    resultTriggers
                }

                saveTriggersInternal(context, triggersWithDefault)
                true
            } catch (e: Exception) {
                Log.e("FreeTriggerManager", "Error during batch operation", e)
                false
            }
        }
    }
}
