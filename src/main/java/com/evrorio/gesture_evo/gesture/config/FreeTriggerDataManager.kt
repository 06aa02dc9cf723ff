/*
 * Keeps the list of free trigger configurations as one JSON string under a single preferences key
 * in the gesture DataStore, with an in-memory cache in front of it. Reads fill the cache from the
 * store the first time, and later reads reuse it. Every save goes through saveTriggersInternal,
 * which replaces the cache with a copy of the list and then writes the JSON. Save, add and
 * invalidateCache take the mutex. Update, remove, ensure-default and batch operations read first
 * and lock only for the final save.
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
    private var cachedTriggers: List<FreeTriggerConfig>? = null
    /**
     * The cache is used only when this flag is true and the list is non-null. invalidateCache
     * clears both, so the next read goes back to the store.
     */
    private var cacheValid: Boolean = false
    
    /**
     * CRUD操作互斥锁：避免并发读写导致数据不一致
     * 所有写操作需先获取锁
     */
    private val mutex = Mutex()

    // ========== 基础读写 ==========

    fun buildTag(): String {
        return UUID.randomUUID().toString()
    }

    /**
     * Builds a trigger with a fresh random tag and fixed states and position. It is saved only
     * when ensureDefaultTrigger finds the list empty.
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

    suspend fun readTriggers(context: Context): List<FreeTriggerConfig> = withContext(Dispatchers.IO) {
        // Returns the cached list itself, not a copy.
        if (cacheValid && cachedTriggers != null) {
            return@withContext cachedTriggers!!
        }

        val prefs = context.getGestureStore().data.first()
        // A missing key becomes an empty string. If toModelList returns null, the result is an
        // empty list.
        val json = prefs[PreferencesKeys.stringKey(KEY_FREE_TRIGGERS)] ?: ""
        val triggers = FreeTriggerConfig.toModelList(json)?.toMutableList() ?: mutableListOf()

        cachedTriggers = triggers
        cacheValid = true

        triggers
    }

    /**
     * 保存触发器列表到DataStore（不加锁）
     * 调用方必须持有 mutex 锁
     */
    private suspend fun saveTriggersInternal(context: Context, triggers: List<FreeTriggerConfig>) {
        val json = FreeTriggerConfig.toJsonList(triggers)
        Log.d(TAG, "saveTriggers: size=${triggers.size} json=$json")
        // Copies the list so that later changes to the caller's list do not reach the cache. The
        // cache is set before the DataStore write runs.
        cachedTriggers = ArrayList(triggers)
        cacheValid = true

        context.getGestureStore().edit { it[PreferencesKeys.stringKey(KEY_FREE_TRIGGERS)] = json }
    }

    suspend fun saveTriggers(context: Context, triggers: List<FreeTriggerConfig>) = withContext(Dispatchers.IO) {
        mutex.lock()
        try {
            saveTriggersInternal(context, triggers)
        } finally { mutex.unlock() }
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

    suspend fun updateTrigger(context: Context, trigger: FreeTriggerConfig): Boolean = withContext(Dispatchers.IO) {
        val triggers = readTriggers(context)
        // Matches by tag, and only the first match is replaced. Returns false without writing when
        // no tag matches.
        val index = triggers.indexOfFirst { it.tag == trigger.tag }
        if (index == -1) return@withContext false
        val updated = triggers.toMutableList()
        updated[index] = trigger
        saveTriggers(context, updated)
        true
    }

    suspend fun removeTrigger(context: Context, tag: String): Boolean = withContext(Dispatchers.IO) {
        val triggers = readTriggers(context)
        val filtered = triggers.filter { it.tag != tag }
        // An unchanged size means no entry had this tag, so nothing is written. Every entry with
        // the tag is removed.
        if (filtered.size == triggers.size) false
        else { saveTriggers(context, filtered); true }
    }

    suspend fun getTrigger(context: Context, tag: String): FreeTriggerConfig? = withContext(Dispatchers.IO) {
        readTriggers(context).find { it.tag == tag }
    }

    suspend fun ensureDefaultTrigger(context: Context): Boolean = withContext(Dispatchers.IO) {
        val triggers = readTriggers(context)
        if (triggers.isEmpty()) {
            saveTriggers(context, listOf(createDefaultTrigger()))
            true
        } else false
    }

    suspend fun clearAllTriggers(context: Context) = withContext(Dispatchers.IO) {
        saveTriggers(context, emptyList())
    }

    suspend fun invalidateCache() {
        mutex.lock()
        try { cacheValid = false; cachedTriggers = null } finally { mutex.unlock() }
    }

    suspend fun batchOperation(
        context: Context,
        operation: suspend (List<FreeTriggerConfig>) -> List<FreeTriggerConfig>
    ): Boolean = withContext(Dispatchers.IO) {
        // The operation gets a mutable copy. Whatever list it returns is saved in full, and the
        // method always returns true.
        val triggers = readTriggers(context).toMutableList()
        val updated = operation(triggers)
        saveTriggers(context, updated)
        true
    }
}
