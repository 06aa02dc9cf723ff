/*
 * Handles an app chosen from the picker. Shows its name on the settings screen at once, then saves
 * its package name as the search app and clears the search link.
 */
package com.evrorio.gesture_evo.settings

import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.lifecycle.lifecycleScope
import com.evrorio.gesture_evo.db.APPModel
import com.evrorio.gesture_evo.settings.ui.SelectAPPCallBack
import com.evrorio.gesture_evo.utils.settingsStore
import kotlinx.coroutines.launch

class SearchAppSelectCallback(private val inspireSettingsActivity: InspireSettingsActivity) :
    SelectAPPCallBack {
    override fun selectCompleted(model: APPModel) {
        inspireSettingsActivity.binding.selectedSearchAppText.text = model.name
        // Launched in lifecycleScope, so the writes are cancelled if the activity is destroyed
        // first, even though the label already changed.
        inspireSettingsActivity.lifecycleScope.launch {
            inspireSettingsActivity.settingsStore.edit { pref ->
                pref[stringPreferencesKey("key_search_app")] = model.pkgName
            }
            inspireSettingsActivity.settingsStore.edit { pref ->
                pref[stringPreferencesKey("key_search_link")] = ""
            }
        }
    }
}
