/*
 * Removes one engine from the activity's shared in-memory list, rebinds the recycler to that list
 * and shows the empty view once no engines remain.
 */
package com.evrorio.gesture_evo.settings

import android.view.View
import android.widget.Toast
import com.drake.brv.utils.models
import com.evrorio.gesture_evo.search.config.SearchEngine

internal fun onEngineDeleted(activity: SearchEngineSettingsActivity, engine: SearchEngine) {
    // Removal matches by equality. An engine not in the list leaves it unchanged, but the rebind
    // and toast still happen.
    activity.searchEngines.remove(engine)
    activity.binding.engineRecycler.models = activity.searchEngines
    activity.binding.emptyView.visibility = if (activity.searchEngines.isEmpty()) View.VISIBLE else View.GONE
    Toast.makeText(activity, "已删除", Toast.LENGTH_SHORT).show()
}
