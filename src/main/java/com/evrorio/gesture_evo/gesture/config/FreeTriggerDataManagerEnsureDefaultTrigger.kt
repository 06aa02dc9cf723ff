/*
 * Checks under the manager's mutex, on the IO dispatcher, whether any trigger exists, and saves a
 * single default trigger only when the list is empty. The list is read from the cache when valid,
 * otherwise decoded from the DataStore JSON and cached.
 */
package com.evrorio.gesture_evo.gesture.config

import android.content.Context
import com.evrorio.gesture_evo.utils.PreferencesKeys
import com.evrorio.gesture_evo.utils.getGestureStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * Ensure there's at least one trigger (create default if empty)
 */
@Suppress("KotlinConstantConditions")
suspend fun FreeTriggerDataManager.ensureDefaultTrigger(context: Context): Boolean {
    return withContext(Dispatchers.IO) {
        mutex.withLock {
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

            // Returns true only when a default was written; a non-empty list is left untouched and
            // the result is false.
            if (currentTriggers.isEmpty()) {
                val defaultTrigger = createDefaultTrigger()
                saveTriggersInternal(context, mutableListOf(defaultTrigger))
                true
            } else {
                false
            }
        }
    }
}
