/*
 * Writes a string under a runtime-named key inside a DataStore edit, replacing any existing value.
 */
package com.evrorio.gesture_evo.settings

import androidx.datastore.preferences.core.MutablePreferences
import com.evrorio.gesture_evo.utils.PreferencesKeys

fun MutablePreferences.saveStringKey(key: String, value: String) {
    val prefKey = PreferencesKeys.stringKey(key)
    this[prefKey] = value
}
