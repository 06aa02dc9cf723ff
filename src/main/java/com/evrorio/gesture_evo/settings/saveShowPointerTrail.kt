/*
 * Writes the pointer-trail toggle to settingsStore as a boolean, suspending until DataStore's edit
 * has stored the new value.
 */
package com.evrorio.gesture_evo.settings

import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import com.evrorio.gesture_evo.utils.settingsStore

suspend fun InspireSettingsActivity.saveShowPointerTrail(isChecked: Boolean) {
    settingsStore.edit { prefs -> prefs[booleanPreferencesKey("key_show_pointer_trail")] = isChecked }
}
