/*
 * Persists the vertical width for the current orientation as an integer preference, then passes
 * the unrounded value to updateTriggerFixedDimensions with flags false, false.
 */
package com.evrorio.gesture_evo.settings

import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import com.evrorio.gesture_evo.utils.getSettingsStore

internal suspend fun GestureSettingsActivity.saveWidthVertical(value: Float) {
    val settingsStore = getSettingsStore()
    val settingsKey = GestureSettingsActivity.getSettingsKey("width_vertical", _orientation.value.toInt())
    // Negative values also truncate toward zero, so -3.7 is stored as -3.
    settingsStore.edit { it[intPreferencesKey(settingsKey)] = value.toInt() }
    updateTriggerFixedDimensions(false, false, value)
}
