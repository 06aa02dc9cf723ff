/*
 * Keeps the list of free trigger configurations as one JSON string under a single preferences key
 * in the gesture DataStore, with an in-memory cache in front of it. Reads fill the cache from the
 * store the first time, and later reads reuse it. Every save goes through saveTriggersInternal,
 * which replaces the cache with a copy of the list and then writes the JSON. Add and
 * invalidateCache are written here; read, get, save, update, remove, ensure-default, clear and
 * batch operations stand in the sibling files, each holding the mutex across its read-modify-write.
 */
package com.evrorio.gesture_evo.gesture.config

import android.content.Context
import android.util.Log
import com.evrorio.gesture_evo.utils.PreferencesKeys
import androidx.datastore.preferences.core.edit
import com.evrorio.gesture_evo.utils.getGestureStore
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext

/**
 * 自由触发器数据管理器
 * 负责触发器数据的持久化存储与CRUD操作
 */
object FreeTriggerDataManager {

    private const val TAG = "FreeTriggerManager"
    private const val KEY_FREE_TRIGGERS = "key_free_triggers"

    /**
     * 内存缓存：DataStore读取结果，避免重复IO
     * 每次写入操作同时更新缓存
     */
    internal var cachedTriggers: List<FreeTriggerConfig>? = null
    /**
     * The cache is used only when this flag is true and the list is non-null. invalidateCache
     * clears both, so the next read goes back to the store.
     */
    internal var cacheValid: Boolean = false
    
    /**
     * CRUD操作互斥锁：避免并发读写导致数据不一致
     * 所有写操作需先获取锁
     */
    internal val mutex = Mutex()

    // ========== 基础读写 ==========

    fun buildTag(): String {
        return UUID.randomUUID().toString()
    }

    /**
     * Builds a trigger with a fresh random tag and fixed states and position. It is saved only
     * when the stored list is found empty or left empty.
     */
    fun createDefaultTrigger(): FreeTriggerConfig {
        return FreeTriggerConfig().apply {
            tag = buildTag()
            name = "默认触发器"
            setState(1, true)
            setState(2, true)
            setState(128, true)
            xRelativeValue = 0.0f
            yRelativeValue = 1.0f
        }
    }

    /**
     * 保存触发器列表到DataStore（不加锁）
     * 调用方必须持有 mutex 锁
     */
    internal suspend fun saveTriggersInternal(context: Context, triggers: List<FreeTriggerConfig>) {
        val json = FreeTriggerConfig.toJsonList(triggers)
        Log.d(TAG, "saveTriggers: size=${triggers.size} json=$json")
        // Copies the list so that later changes to the caller's list do not reach the cache. The
        // cache is set before the DataStore write runs.
        cachedTriggers = ArrayList(triggers)
        cacheValid = true

        context.getGestureStore().edit { it[PreferencesKeys.stringKey(KEY_FREE_TRIGGERS)] = json }
    }

    suspend fun addTrigger(context: Context, trigger: FreeTriggerConfig): String = withContext(Dispatchers.IO) {
        mutex.lock()
        try {
            // Same loading steps as readTriggers, but done inline because the mutex is already
            // held here.
            val triggers = if (cacheValid && cachedTriggers != null) {
                cachedTriggers!!
            } else {
                val store = context.getGestureStore()
                val prefs = store.data.first()
                val json = prefs[PreferencesKeys.stringKey(KEY_FREE_TRIGGERS)] ?: ""
                val loaded = FreeTriggerConfig.toModelList(json) ?: ArrayList()
                cachedTriggers = loaded
                cacheValid = true
                loaded
            }
            // 创建新列表而不是直接修改缓存
            // (saveTriggersInternal 内部会更新 cachedTriggers)
            val updatedList = ArrayList(triggers)
            // Any tag the caller set is overwritten. The returned value is the new random tag.
            trigger.tag = buildTag()
            updatedList.add(trigger)
            saveTriggersInternal(context, updatedList)
            trigger.tag
        } finally { mutex.unlock() }
    }

    suspend fun invalidateCache() {
        mutex.lock()
        try { cacheValid = false; cachedTriggers = null } finally { mutex.unlock() }
    }
}
