/*
 * Same as saveLayoutIntValue1: the value is cast to Int and set under an int key.
 */
package com.evrorio.gesture_evo.quick

import androidx.datastore.preferences.core.MutablePreferences
import com.evrorio.gesture_evo.utils.PreferencesKeys

internal fun MutablePreferences.saveLayoutIntValue2(name: String, value: Any) =
    set(PreferencesKeys.intKey(name), value as Int)
