/*
 * Saves the left or right horizontal trigger switch state under a key built from its base name and
 * the current orientation, then calls updateTriggerFixed.
 */
package com.evrorio.gesture_evo.settings

import androidx.datastore.preferences.core.edit
import com.evrorio.gesture_evo.utils.getSettingsStore

/**
 * update switches
 */
internal suspend fun GestureSettingsActivity.onTriggerSwitchChanged(checkedId: Int, isChecked: Boolean){
    // Ids of other views match neither branch, so nothing is saved or refreshed.
    when(checkedId){
        binding.triggerLHSwitch.id -> {
            val settingsKey = GestureSettingsActivity.getSettingsKey("trigger_left_horizontal", _orientation.value)
            // edit suspends until the write completes, so updateTriggerFixed runs after the new
            // value is stored.
            getSettingsStore(this).edit { store ->
                store.saveKey1(settingsKey, isChecked)
            }
            updateTriggerFixed()
        }
        binding.triggerRHSwitch.id -> {
            val settingsKey = GestureSettingsActivity.getSettingsKey("trigger_right_horizontal", _orientation.value)
            getSettingsStore(this).edit { store ->
                store.saveKey1(settingsKey, isChecked)
            }
            updateTriggerFixed()
        }
    }
}
