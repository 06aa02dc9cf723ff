/*
 * Looks up one free trigger by tag while holding FreeTriggerDataManager's shared mutex. On a cache
 * miss it reads the gesture preference store and fills the manager's cache, so later lookups skip
 * the read.
 */
package com.evrorio.gesture_evo.gesture.config

import android.content.Context
import com.evrorio.gesture_evo.utils.PreferencesKeys
import com.evrorio.gesture_evo.utils.getGestureStore
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.sync.withLock

suspend fun FreeTriggerDataManager.getTrigger(context: Context, tag: String): FreeTriggerConfig? {
    FreeTriggerDataManager.mutex.withLock {
        // The cache is used only when the valid flag is set and the list is non-null; if either
        // check fails, the store is read again.
        val list = if (FreeTriggerDataManager.cacheValid && FreeTriggerDataManager.cachedTriggers != null) {
            FreeTriggerDataManager.cachedTriggers!!
        } else {
            val plist = context.getGestureStore().data.first()
            val jsonStr = plist[PreferencesKeys.stringKey("key_free_triggers")] ?: ""
            val loaded = FreeTriggerConfig.toModelList(jsonStr) ?: ArrayList()
            FreeTriggerDataManager.cachedTriggers = loaded
            FreeTriggerDataManager.cacheValid = true
            loaded
        }
        // Returns the cached instance itself, not a copy, or null when no trigger has this tag.
        return list.firstOrNull { trigger -> trigger.tag == tag }
    }
}
