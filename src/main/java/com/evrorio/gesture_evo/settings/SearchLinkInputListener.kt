/*
 * Handles submitted search-link text. Non-empty input is shown in selectedSearchAppText at once. A
 * coroutine on the activity's lifecycle scope then saves it as key_search_link and overwrites
 * key_search_app with an empty string.
 */
package com.evrorio.gesture_evo.settings

import androidx.datastore.preferences.core.edit
import androidx.lifecycle.lifecycleScope
import com.evrorio.gesture_evo.utils.getPreferencesKey
import com.evrorio.gesture_evo.utils.getSettingsStore
import kotlinx.coroutines.launch

internal class SearchLinkInputListener(
    private val activity: InspireSettingsActivity
): (@ParameterName(name = "inputText") String) -> Unit {

    override fun invoke(inputText: String) {
        // Empty input is ignored, so the display and both stored keys stay as they were.
        if (inputText.isNotEmpty()) {
            activity.binding.selectedSearchAppText.text = inputText
            activity.lifecycleScope.launch {
                // A custom search link replaces any selected search app
                getSettingsStore(activity).edit {
                    it[getPreferencesKey<String>("key_search_link")] = inputText
                }
                getSettingsStore(activity).edit {
                    it[getPreferencesKey<String>("key_search_app")] = ""
                }
            }
        }
    }

}
