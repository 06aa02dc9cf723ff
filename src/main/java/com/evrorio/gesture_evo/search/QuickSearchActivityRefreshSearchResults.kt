/*
 * Rebuilds the result list for a query, filtering apps on the IO dispatcher and wrapping the
 * matches between two blank items.
 */
package com.evrorio.gesture_evo.search

import com.drake.brv.utils.setModels
import com.evrorio.gesture_evo.search.config.SearchResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// 刷新结果
suspend fun QuickSearchActivity.refreshSearchResults(key: String) {
    val res = if (key.isNotEmpty()) {
        withContext(Dispatchers.IO) {
            filterApps(key)
        }
    } else {
        // An empty key skips filtering, which leaves only the two blank items.
        emptyList()
    }

    val models = mutableListOf<Any>()
    models += SearchResult.BlankResult(true) // 顶部空白项
    models.addAll(res)
    models += SearchResult.BlankResult(true) // 底部空白项

    binding.resultRecycler.setModels(models)
}
