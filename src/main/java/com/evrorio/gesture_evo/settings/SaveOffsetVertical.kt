/*
 * Persists the vertical offset for the current orientation as an integer preference, then passes
 * the unrounded value to updateTriggerFixedDimensions with flags false, false.
 */
package com.evrorio.gesture_evo.settings

import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import com.evrorio.gesture_evo.utils.getSettingsStore

internal suspend fun GestureSettingsActivity.saveOffsetVertical(value: Float) {
    val settingsStore = getSettingsStore()
    // Combining the name with the orientation gives each orientation its own stored offset.
    val settingsKey = GestureSettingsActivity.getSettingsKey("offset_vertical", _orientation.value.toInt())
    settingsStore.edit { it[intPreferencesKey(settingsKey)] = value.toInt() }
    updateTriggerFixedDimensions(false, false, value)
}
