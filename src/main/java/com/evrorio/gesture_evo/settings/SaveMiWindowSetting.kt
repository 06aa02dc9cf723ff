/*
 * Saves the Mi window toggle and refreshes the size-adjustment disabled state only after the
 * suspending DataStore edit has finished writing.
 */
package com.evrorio.gesture_evo.settings

import androidx.datastore.preferences.core.edit
import com.evrorio.gesture_evo.utils.getPreferencesKey
import com.evrorio.gesture_evo.utils.getSettingsStore

/**
 * Saves the Mi window setting to DataStore.
 *
 * @param isChecked true if Mi window mode is enabled
 */
internal suspend fun FreeFormSettingsActivity.saveMiWindowSetting(isChecked: Boolean) {
    getSettingsStore().edit { prefs -> prefs[getPreferencesKey<Boolean>("use_mi_window")] = isChecked }
    updateSizeAdjustmentDisabledState()
}
