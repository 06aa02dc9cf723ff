/*
 * Keeps a list of search engines and a default-engine tag in the preferences DataStore, with the
 * whole list held as one JSON string under a single key. Every change reads the full list, edits
 * it in memory and writes it all back through saveSearchEngineList. Engines are matched only by
 * tag equality. The default is stored as a tag string, where an empty string means no default.
 */
package com.evrorio.gesture_evo.search.config

import android.content.Context
import android.util.Log
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import com.evrorio.gesture_evo.utils.searchStore
import kotlinx.coroutines.flow.first
import java.util.UUID

object SearchEngineDataManager {

    const val TAG = "SearchEngineDataManager"
    const val KEY_SEARCH_ENGINE_LIST = "key_search_engine_list"
    const val KEY_DEFAULT_ENGINE_TAG = "key_default_engine_tag"

    /**
     * Returns a random UUID string. Every lookup, replace and remove below compares tags by plain
     * equality.
     */
    fun buildTag(): String = UUID.randomUUID().toString()

    /**
     * 读取全部搜索引擎
     */
    suspend fun readSearchEngineList(context: Context): List<SearchEngine> {
        // A missing key becomes an empty string, which still goes to the parser. A null result or
        // any thrown exception gives an empty list instead of failing.
        val json = context.searchStore.data.first()[stringPreferencesKey(KEY_SEARCH_ENGINE_LIST)] ?: ""
        return try {
            SearchEngine.toModelList(json) ?: emptyList()
        } catch (e: Exception) {
            e.printStackTrace()
            emptyList()
        }
    }

    /**
     * 保存搜索引擎列表
     */
    suspend fun saveSearchEngineList(context: Context, engines: List<SearchEngine>) {
        // 先按 showInSearchEngineList 排序，再保存
        val visibleEngines = engines.filter { it.showInSearchEngineList }
        val hiddenEngines = engines.filter { !it.showInSearchEngineList }
        // This is a stable partition. For example, [A hidden, B shown, C hidden] is saved as [B,
        // A, C], with each group keeping its order.
        val sortedList = visibleEngines + hiddenEngines

        val json = SearchEngine.toJsonList(sortedList)
        Log.d(TAG, "saveSearchEngineList: ${sortedList.size} engines saved")
        context.searchStore.edit { it[stringPreferencesKey(KEY_SEARCH_ENGINE_LIST)] = json }
    }

    /**
     * 添加一个搜索引擎
     */
    suspend fun addSearchEngine(context: Context, engine: SearchEngine) {
        Log.d(TAG, "addSearchEngine: ${engine.name}")
        val list = readSearchEngineList(context).toMutableList()
        // Any engine with the same tag is dropped first, so adding acts as a replace. The new copy
        // lands at the end of its visibility group.
        list.removeAll { it.tag == engine.tag }
        list.add(engine)
        saveSearchEngineList(context, list)
    }

    /**
     * 更新搜索引擎
     */
    suspend fun updateSearchEngine(context: Context, engine: SearchEngine): Boolean {
        Log.d(TAG, "updateSearchEngine: ${engine.name}")
        val list = readSearchEngineList(context).toMutableList()
        // An update keeps the engine's position in the list. When the tag is not found, it returns
        // false without writing anything.
        val index = list.indexOfFirst { it.tag == engine.tag }
        if (index == -1) {
            Log.w(TAG, "updateSearchEngine: Engine not found with tag ${engine.tag}")
            return false
        }
        list[index] = engine
        saveSearchEngineList(context, list)
        return true
    }

    /**
     * 移除一个搜索引擎
     */
    suspend fun removeSearchEngine(context: Context, tag: String) {
        Log.d(TAG, "removeSearchEngine: $tag")
        val list = readSearchEngineList(context).toMutableList()
        list.removeAll { it.tag == tag }
        saveSearchEngineList(context, list)

        // 如果删除的是默认引擎，清空默认设置
        if (getDefaultEngineTag(context) == tag) {
            setDefaultEngineTag(context, null)
        }
    }

    /**
     * 根据 tag 查找搜索引擎
     */
    suspend fun findSearchEngineByTag(context: Context, tag: String): SearchEngine? {
        return readSearchEngineList(context).find { it.tag == tag }
    }

    /**
     * 设置默认搜索引擎
     */
    suspend fun setDefaultEngineTag(context: Context, tag: String?) {
        context.searchStore.edit {
            // A null tag is stored as an empty string, which getDefaultEngineTag turns back into
            // null.
            it[stringPreferencesKey(KEY_DEFAULT_ENGINE_TAG)] = tag ?: ""
        }
        Log.d(TAG, "setDefaultEngineTag: $tag")
    }

    /**
     * 获取默认搜索引擎 tag
     */
    suspend fun getDefaultEngineTag(context: Context): String? {
        val tag = context.searchStore.data.first()[stringPreferencesKey(KEY_DEFAULT_ENGINE_TAG)] ?: ""
        // Both a missing key and an empty value give null.
        return if (tag.isEmpty()) null else tag
    }

    /**
     * 获取默认搜索引擎对象
     */
    suspend fun getDefaultSearchEngine(context: Context): SearchEngine? {
        // If the stored default tag no longer matches any engine in the list, the result is still
        // null.
        val tag = getDefaultEngineTag(context) ?: return null
        return findSearchEngineByTag(context, tag)
    }

    /**
     * 根据类型获取搜索引擎列表
     */
    suspend fun getSearchEnginesByType(context: Context, engineType: EngineType): List<SearchEngine> {
        return readSearchEngineList(context).filter { it.engineType == engineType }
    }

    /**
     * 清空所有搜索引擎
     */
    suspend fun clearAllSearchEngines(context: Context) {
        Log.d(TAG, "clearAllSearchEngines")
        // The list is written as an empty string rather than removed. Later reads pass that empty
        // string to the parser.
        context.searchStore.edit { it[stringPreferencesKey(KEY_SEARCH_ENGINE_LIST)] = "" }
        context.searchStore.edit { it[stringPreferencesKey(KEY_DEFAULT_ENGINE_TAG)] = "" }
    }

    /**
     * 导入搜索引擎列表
     */
    suspend fun importSearchEngines(context: Context, engines: List<SearchEngine>, replaceExisting: Boolean = false) {
        Log.d(TAG, "importSearchEngines: ${engines.size} engines, replace=$replaceExisting")
        if (replaceExisting) {
            // In replace mode the incoming list is saved as given, only reordered by visibility.
            // Duplicate tags are not filtered out.
            saveSearchEngineList(context, engines)
        } else {
            // 合并模式：只导入不存在的引擎
            val currentList = readSearchEngineList(context).toMutableList()
            val existingTags = currentList.map { it.tag }.toSet()
            // Existing engines win when tags clash. For example, current tags {a, b} with imported
            // tags {b, c} add only c. Duplicates inside the imported list are all kept.
            val newEngines = engines.filter { it.tag !in existingTags }
            currentList.addAll(newEngines)
            saveSearchEngineList(context, currentList)
        }
    }

    suspend fun exportSearchEnginesJson(context: Context): String? {
        val list = readSearchEngineList(context)
        // The list is serialized in its stored order, with visible engines first.
        return SearchEngine.toJsonList(list)
    }
}
