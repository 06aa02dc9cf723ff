/*
 * Returns all free triggers under the manager's mutex, reading and caching the stored JSON on a
 * cache miss. When nothing is stored, it adds a default trigger and saves it, and it refreshes
 * each trigger's gesture actions before handing back the list.
 */
package com.evrorio.gesture_evo.gesture.config

import android.content.Context
import com.evrorio.gesture_evo.utils.PreferencesKeys
import com.evrorio.gesture_evo.utils.getGestureStore
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.sync.withLock

suspend fun FreeTriggerDataManager.readTriggers(context: Context): ArrayList<FreeTriggerConfig> {
    FreeTriggerDataManager.mutex.withLock {
        val list = if (FreeTriggerDataManager.cacheValid && FreeTriggerDataManager.cachedTriggers != null) {
            // The list is copied so the caller can add or remove entries without changing the
            // cached list, but the trigger objects inside are still shared.
            ArrayList(FreeTriggerDataManager.cachedTriggers!!)
        } else {
            val plist = context.getGestureStore().data.first()
            val jsonStr = plist[PreferencesKeys.stringKey("key_free_triggers")] ?: ""
            val loaded = FreeTriggerConfig.toModelList(jsonStr) ?: ArrayList()
            FreeTriggerDataManager.cachedTriggers = loaded
            FreeTriggerDataManager.cacheValid = true
            ArrayList(loaded)
        }

        // An empty store gets a default trigger, which is persisted right away
        var needsSave = false
        if (list.isEmpty()) {
            list.add(FreeTriggerDataManager.createDefaultTrigger())
            needsSave = true
        }

        if (needsSave) {
            FreeTriggerDataManager.saveTriggersInternal(context, list)
        }

        // Runs on every call, for cached and freshly read triggers alike.
        list.forEach { trigger ->
            trigger.updateGestureActionList(context)
        }
        return list
    }
}
