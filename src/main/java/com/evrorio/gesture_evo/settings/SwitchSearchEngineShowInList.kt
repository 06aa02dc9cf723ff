/*
 * Sets an engine's list visibility, saves the whole activity list, reloads it from storage and
 * rebinds the recycler.
 */
package com.evrorio.gesture_evo.settings

import com.drake.brv.utils.setModels
import com.evrorio.gesture_evo.search.config.SearchEngine
import com.evrorio.gesture_evo.search.config.SearchEngineDataManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun SearchEngineSettingsActivity.updateShowInList(
    engine: SearchEngine,
    isShow: Boolean
) {
    engine.showInSearchEngineList = isShow
    SearchEngineDataManager.saveSearchEngineList(applicationContext, searchEngines)
    // Reload the saved list so the UI reflects what was persisted
    searchEngines.clear()
    searchEngines.addAll(SearchEngineDataManager.readSearchEngineList(applicationContext))
    // Views may only be touched on the main thread, and this suspend function may run on another
    // dispatcher.
    withContext(Dispatchers.Main) {
        binding.engineRecycler.setModels(searchEngines)
    }
}
