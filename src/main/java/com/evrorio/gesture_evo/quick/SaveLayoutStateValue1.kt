/*
 * Stores a value under an int preference key; a non-Int value fails the cast.
 */
package com.evrorio.gesture_evo.quick

import androidx.datastore.preferences.core.MutablePreferences
import com.evrorio.gesture_evo.utils.PreferencesKeys

internal fun MutablePreferences.saveLayoutIntValue1(name: String, value: Any) =
    set(PreferencesKeys.intKey(name), value as Int)
