/*
 * Persists the chosen freeform code, then recomputes the size-adjustment disabled state once the
 * DataStore edit has completed.
 */
package com.evrorio.gesture_evo.settings

import androidx.datastore.preferences.core.edit
import com.evrorio.gesture_evo.utils.getPreferencesKey
import com.evrorio.gesture_evo.utils.getSettingsStore

/**
 * Saves the selected freeform code to DataStore and refreshes the size adjustment disabled state.
 *
 * @param itemsCode The array of available freeform codes
 * @param position The position of the selected code in the array
 */
internal suspend fun FreeFormSettingsActivity.saveDropdownCode(
        itemsCode: Array<Int>,
        position: Int
) {
    // Position must be a valid index into itemsCode, or this throws before anything is written;
    // for example, position 1 of [3, 7] stores 7.
    getSettingsStore().edit { prefs -> prefs[getPreferencesKey<Int>("freeform_code")] = itemsCode[position] }
    updateSizeAdjustmentDisabledState()
}
