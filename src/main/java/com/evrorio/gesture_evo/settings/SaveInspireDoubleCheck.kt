/*
 * Persists the double-check switch state as a boolean preference.
 */
package com.evrorio.gesture_evo.settings

import com.evrorio.gesture_evo.utils.PreferencesKeys
import androidx.datastore.preferences.core.edit

import com.evrorio.gesture_evo.utils.settingsStore

suspend fun saveInspireDoubleCheck(activity: InspireSettingsActivity, isChecked: Boolean) {
    // edit suspends until the change is written, replacing any earlier value.
    activity.settingsStore.edit { preferences ->
        preferences[PreferencesKeys.booleanKey("key_inspire_double_check")] = isChecked
    }
}
