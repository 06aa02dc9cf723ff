/*
 * Persists the delay-remove-image switch state as a boolean preference.
 */
package com.evrorio.gesture_evo.settings

import com.evrorio.gesture_evo.utils.PreferencesKeys
import androidx.datastore.preferences.core.edit

import com.evrorio.gesture_evo.utils.settingsStore

suspend fun saveInspireDelayRemoveImage(activity: InspireSettingsActivity, isChecked: Boolean) {
    // Must be called from a coroutine; the write overwrites key_inspire_delay_remove_image in one
    // atomic edit.
    activity.settingsStore.edit { preferences ->
        preferences[PreferencesKeys.booleanKey("key_inspire_delay_remove_image")] = isChecked
    }
}
