/*
 * Writes the engine list back to storage without losing engines hidden from the list.
 */
package com.evrorio.gesture_evo.search

import com.evrorio.gesture_evo.search.config.SearchEngineDataManager

// 保存当前搜索引擎列表，并保留已隐藏的搜索引擎
suspend fun QuickSearchActivity.persistHiddenSearchEngines() {
    val hiddenEngines = SearchEngineDataManager.readSearchEngineList(applicationContext).filter {
        !it.showInSearchEngineList
    }
    // Visible engines come first and hidden ones are appended after them.
    val elements = searchEngines + hiddenEngines
    SearchEngineDataManager.saveSearchEngineList(applicationContext, elements)
}
