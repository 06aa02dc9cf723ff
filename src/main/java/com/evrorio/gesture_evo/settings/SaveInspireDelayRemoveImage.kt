/*
 * Persists the delay-remove-image switch state as a boolean preference.
 */
package com.evrorio.gesture_evo.settings

import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit

import com.evrorio.gesture_evo.utils.settingsStore

suspend fun saveInspireDelayRemoveImage(activity: InspireSettingsActivity, isChecked: Boolean) {
    // Must be called from a coroutine; the write overwrites key_inspire_delay_remove_image in one
    // atomic edit.
    activity.settingsStore.edit { preferences ->
        preferences[booleanPreferencesKey("key_inspire_delay_remove_image")] = isChecked
    }
}
