/*
 * Persists the vertical height for the current orientation as an integer preference, then passes
 * the unrounded value to updateTriggerFixedDimensions with flags false, true.
 */
package com.evrorio.gesture_evo.settings

import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import com.evrorio.gesture_evo.utils.getSettingsStore

internal suspend fun GestureSettingsActivity.saveHeightVertical(value: Float) {
    val settingsStore = getSettingsStore()
    val settingsKey = GestureSettingsActivity.getSettingsKey("height_vertical", _orientation.value.toInt())
    // toInt truncates, so 120.9 is stored as 120.
    settingsStore.edit { it[intPreferencesKey(settingsKey)] = value.toInt() }
    updateTriggerFixedDimensions(false, true, value)
}
