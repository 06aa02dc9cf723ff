/*
 * Clears the chosen search app by showing the activity's notSelection text, writing an empty
 * key_search_app value to the settings store, then showing the clearSelection toast.
 */
package com.evrorio.gesture_evo.settings

import androidx.datastore.preferences.core.edit
import com.evrorio.gesture_evo.utils.ToastHelper
import com.evrorio.gesture_evo.utils.getPreferencesKey
import com.evrorio.gesture_evo.utils.getSettingsStore

internal suspend fun InspireSettingsActivity.clearSearchAppSelection() {
    binding.selectedSearchAppText.text = notSelection
    getSettingsStore(this).edit {
        it[getPreferencesKey<String>("key_search_app")] = ""
    }
    ToastHelper.showInUIThread(applicationContext, clearSelection)
}
