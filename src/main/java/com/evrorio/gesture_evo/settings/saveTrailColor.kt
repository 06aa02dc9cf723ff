/*
 * Stores the pointer trail color as an int preference, then calls DynamicColorUtils.useCustomColor
 * with the application context.
 */
package com.evrorio.gesture_evo.settings

import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import com.evrorio.gesture_evo.utils.DynamicColorUtils
import com.evrorio.gesture_evo.utils.settingsStore

suspend fun InspireSettingsActivity.saveTrailColor(color: Int) {
    settingsStore.edit { prefs -> prefs[intPreferencesKey("key_pointer_trail_color")] = color }
    // Reached only after edit has stored the color; if edit throws, this call is skipped.
    DynamicColorUtils.useCustomColor(applicationContext)
}
