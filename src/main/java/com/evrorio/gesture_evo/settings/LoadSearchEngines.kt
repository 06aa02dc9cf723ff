/*
 * Replaces the activity's engine list with the given engines and rebinds the recycler. It then
 * hides the progress bar and shows the empty view if nothing was loaded.
 */
package com.evrorio.gesture_evo.settings

import android.view.View
import com.drake.brv.utils.models
import com.evrorio.gesture_evo.search.config.SearchEngine

internal suspend fun showLoadedSearchEngines(activity: SearchEngineSettingsActivity, engines: List<SearchEngine>) {
    // Clearing and refilling keeps the same list object that the other helpers reach through
    // activity.searchEngines.
    activity.searchEngines.clear()
    activity.searchEngines.addAll(engines)
    activity.binding.engineRecycler.models = activity.searchEngines
    activity.binding.progressBar.visibility = View.GONE
    activity.binding.emptyView.visibility = if (engines.isEmpty()) View.VISIBLE else View.GONE
}
