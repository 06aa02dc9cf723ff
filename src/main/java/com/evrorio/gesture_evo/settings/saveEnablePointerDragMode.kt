/*
 * Saves the pointer drag-mode toggle as a boolean preference; edit applies a read-modify-write and
 * returns once the value is stored.
 */
package com.evrorio.gesture_evo.settings

import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import com.evrorio.gesture_evo.utils.settingsStore

suspend fun InspireSettingsActivity.saveEnablePointerDragMode(isChecked: Boolean) {
    settingsStore.edit { prefs -> prefs[booleanPreferencesKey("key_enable_pointer_drag_mode")] = isChecked }
}
