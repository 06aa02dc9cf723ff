/*
 * Persists the horizontal width for the current orientation as an integer preference, then passes
 * the unrounded value to updateTriggerFixedDimensions with flags true, false.
 */
package com.evrorio.gesture_evo.settings

import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import com.evrorio.gesture_evo.utils.getSettingsStore

internal suspend fun GestureSettingsActivity.saveWidthHorizontal(value: Float) {
    val settingsStore = getSettingsStore()
    val settingsKey = GestureSettingsActivity.getSettingsKey("width_horizontal", _orientation.value.toInt())
    settingsStore.edit { it[intPreferencesKey(settingsKey)] = value.toInt() }
    // Runs only after edit has finished writing the store.
    updateTriggerFixedDimensions(true, false, value)
}
