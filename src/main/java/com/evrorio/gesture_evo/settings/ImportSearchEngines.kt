/*
 * Parses JSON into engines, passes them to the data manager and reloads the activity's list. Every
 * outcome is reported by a toast posted on the main thread.
 */
package com.evrorio.gesture_evo.settings

import android.widget.Toast
import com.evrorio.gesture_evo.search.config.SearchEngine
import com.evrorio.gesture_evo.search.config.SearchEngineDataManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * This runs on whatever dispatcher the caller uses, so the UI work below is wrapped in
 * withContext(Dispatchers.Main).
 */
internal suspend fun importEngines(json: String, activity: SearchEngineSettingsActivity) {
    try {
        val imported = SearchEngine.toModelList(json)
        // A null or empty parse result counts as a format error, so nothing is imported.
        if (!imported.isNullOrEmpty()) {
            SearchEngineDataManager.importSearchEngines(activity.applicationContext, imported, false)
            withContext(Dispatchers.Main) {
                activity.loadSearchEngines()
                Toast.makeText(activity, "导入成功", Toast.LENGTH_SHORT).show()
            }
        } else {
            withContext(Dispatchers.Main) {
                Toast.makeText(activity, "JSON格式错误", Toast.LENGTH_SHORT).show()
            }
        }
    } catch (e: Exception) {
        withContext(Dispatchers.Main) {
            Toast.makeText(activity, "导入失败: ${e.localizedMessage}", Toast.LENGTH_SHORT).show()
        }
    }
}
