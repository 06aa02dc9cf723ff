/*
 * Suspend helpers that save search engine settings to the settings DataStore; the row-count
 * helpers change the activity's engineRowCount first, write that new value, then refresh the
 * display.
 */
package com.evrorio.gesture_evo.settings

import androidx.datastore.preferences.core.edit
import com.evrorio.gesture_evo.utils.settingsStore

suspend fun SearchEngineSettingsActivity.saveShowLabel(isChecked: Boolean) {
    // Saved as a Boolean key because saveKey takes its key type from the argument.
    settingsStore.edit { it.saveKey("engine_show_label", isChecked) }
}

suspend fun SearchEngineSettingsActivity.decrementEngineRowCount() {
    engineRowCount--
    settingsStore.edit { it.saveKey("engine_row_count", engineRowCount) }
    updateRowCountDisplay()
}

suspend fun SearchEngineSettingsActivity.incrementEngineRowCount() {
    engineRowCount++
    settingsStore.edit { it.saveKey("engine_row_count", engineRowCount) }
    updateRowCountDisplay()
}
