/*
 * Replaces the stored free trigger whose tag matches the given trigger, all while holding the
 * shared mutex of FreeTriggerDataManager. The current list comes from that manager's cache when it
 * is valid, or else from the gesture preference store. The edited copy goes to
 * saveTriggersInternal, and the function returns false when no tag matches.
 */
package com.evrorio.gesture_evo.gesture.config

import android.content.Context
import android.util.Log
import com.evrorio.gesture_evo.utils.PreferencesKeys
import com.evrorio.gesture_evo.utils.getGestureStore
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.sync.withLock

suspend fun FreeTriggerDataManager.updateTrigger(context: Context, trigger: FreeTriggerConfig): Boolean {
    FreeTriggerDataManager.mutex.withLock {
        val cachedList: List<FreeTriggerConfig> =
            if (FreeTriggerDataManager.cacheValid && FreeTriggerDataManager.cachedTriggers != null) {
                FreeTriggerDataManager.cachedTriggers!!
            } else {
                // On a cache miss, a missing key reads as an empty string, and a null parse result
                // falls back to an empty list. The loaded list is cached and marked valid even if
                // the update then fails.
                val preferences = context.getGestureStore().data.first()
                val jsonString = preferences[PreferencesKeys.stringKey("key_free_triggers")] ?: ""
                (FreeTriggerConfig.toModelList(jsonString) ?: ArrayList<FreeTriggerConfig>()).also {
                    FreeTriggerDataManager.cachedTriggers = it
                    FreeTriggerDataManager.cacheValid = true
                }
            }

        // Work on a copy so the cached list is left untouched
        val currentList = ArrayList(cachedList)
        // Matching is by tag only. If tags repeat, only the first match is replaced.
        val index = currentList.indexOfFirst { it.tag == trigger.tag }
        if (index == -1) {
            Log.w("FreeTriggerManager", "updateTrigger: Trigger not found with tag ${trigger.tag}")
            return false
        }

        currentList[index] = trigger
        // Saving inside the lock keeps concurrent updates from reading the list while it is being
        // written back.
        FreeTriggerDataManager.saveTriggersInternal(context, currentList)
        return true
    }
}
