/*
 * Deletes triggers matching a tag under FreeTriggerDataManager's mutex, using the cached list when
 * valid or loading and caching stored JSON otherwise, then saves and reports whether anything was
 * removed.
 */
package com.evrorio.gesture_evo.gesture.config

import android.content.Context
import android.util.Log
import androidx.datastore.preferences.core.stringPreferencesKey
import com.evrorio.gesture_evo.utils.getGestureStore
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.sync.withLock

/**
 * 删除指定ID的触发器
 */
suspend fun FreeTriggerDataManager.removeTrigger(context: Context, tag: String): Boolean {
    // 线程安全：使用互斥锁保护数据修改
    return FreeTriggerDataManager.mutex.withLock {
        Log.d("FreeTriggerManager", "removeTrigger: $tag")

        // 1. 获取当前数据
        val list =
            if (FreeTriggerDataManager.cacheValid && FreeTriggerDataManager.cachedTriggers != null) {
                FreeTriggerDataManager.cachedTriggers!!
            } else {
                val store = getGestureStore(context)
                val prefs = store.data.first()
                val jsonString = prefs[stringPreferencesKey("key_free_triggers")] ?: ""
                // A missing key becomes an empty string; a null parse result falls back to an
                // empty list.
                val loadedList = FreeTriggerConfig.toModelList(jsonString) ?: mutableListOf()

                FreeTriggerDataManager.cachedTriggers = loadedList
                FreeTriggerDataManager.cacheValid = true

                loadedList
            }

        // 2. 找到并移除指定的触发器
        val modifiableList = list.toMutableList()
        // Every trigger with this tag is removed.
        val removed = modifiableList.removeIf(removedTagPredicate(tag))

        if (removed) {
            // Removing the last trigger leaves a default one, so this path never saves an empty
            // list; nothing is saved when nothing matched.
            if (modifiableList.isEmpty()) {
                modifiableList.add(FreeTriggerDataManager.createDefaultTrigger())
            }

            FreeTriggerDataManager.saveTriggersInternal(context, modifiableList)
        }

        return removed
    }
}
