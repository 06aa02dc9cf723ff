/*
 * Refreshes the app list for the typed key. An empty key clears the list. Any other key is
 * filtered by the activity off the caller's thread, and the list then shows the matches.
 */
package com.evrorio.gesture_evo.quick

import com.drake.brv.utils.setModels
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class KeyboardInputUpdate(
    private val activity: QuickStartActivity,
    private val key: String
) {
    suspend fun update() {
        // 先取得列表控件，再在 IO 线程中过滤
        val appRecycler = activity.binding.appRecycler
        // An empty key skips the background filtering and yields an empty list directly.
        val filteredList = if (key.length <= 0) emptyList() else withContext(Dispatchers.IO) { activity.filterResult(key) }
        // This runs after withContext returns, back on the caller's dispatcher.
        appRecycler.setModels(filteredList)
    }
}
