/*
 * Saves the height under an orientation-specific key as a truncated Int, e.g. 12.9 stored as 12.
 * It then resizes the trigger with the full Float.
 */
package com.evrorio.gesture_evo.settings

import androidx.datastore.preferences.core.edit
import com.evrorio.gesture_evo.utils.getSettingsStore

/**
 * 保存横向高度
 */
internal suspend fun GestureSettingsActivity.saveHeightHorizontal(value: Float) {
    val settingsStore = getSettingsStore(this)
    val settingsKey = GestureSettingsActivity.getSettingsKey("height_horizontal", _orientation.value.toInt())
    settingsStore.edit {
        it.saveIntPreference(
            settingsKey,
            value.toInt()
        )
    }
    updateTriggerFixedDimensions(true, true, value)
}
