/*
 * Sets one boolean under the given key name, replacing any value already stored there.
 */
package com.evrorio.gesture_evo.settings

import androidx.datastore.preferences.core.MutablePreferences
import com.evrorio.gesture_evo.utils.PreferencesKeys

fun saveBooleanKey(
    preferences: MutablePreferences,
    key: String,
    value: Boolean,
) {
    preferences[PreferencesKeys.booleanKey(key)] = value
}
