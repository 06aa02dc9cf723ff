/*
 * Saves the default select-all flag as a boolean preference, then passes the same value to
 * updateDefaultSelectAllState.
 */
package com.evrorio.gesture_evo.settings

import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import com.evrorio.gesture_evo.utils.settingsStore

suspend fun InspireSettingsActivity.saveDefaultSelectAll(isChecked: Boolean) {
    settingsStore.edit { prefs -> prefs[booleanPreferencesKey("inspire_default_select_all")] = isChecked }
    // Runs only after edit has returned, so it never runs for a write that threw.
    updateDefaultSelectAllState(isChecked)
}
