/*
 * Saves a trigger switch's checked state to the settings DataStore under a key built from the
 * trigger name and the current orientation value, then refreshes the activity's trigger state.
 * Only the left and right vertical switch ids are handled; any other checkedId writes nothing and
 * refreshes nothing.
 */
package com.evrorio.gesture_evo.settings

import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import com.evrorio.gesture_evo.utils.getSettingsStore

internal suspend fun GestureSettingsActivity.updateTriggerSetting(checkedId: Int, isChecked: Boolean) {
    when (checkedId) {
        binding.triggerLVSwitch.id -> {
            getSettingsStore().edit { preferences ->
                preferences[booleanPreferencesKey(
                    GestureSettingsActivity.getSettingsKey(
                        "trigger_left_vertical",
                        _orientation.value
                    )
                )] = isChecked
            }
            // Called after edit completes, so the refresh runs only once the write has finished.
            updateTriggerFixed()
        }
        binding.triggerRVSwitch.id -> {
            getSettingsStore().edit { preferences ->
                preferences[booleanPreferencesKey(
                    GestureSettingsActivity.getSettingsKey(
                        "trigger_right_vertical",
                        _orientation.value
                    )
                )] = isChecked
            }
            updateTriggerFixed()
        }
    }
}
