/*
 * Writes an Int under an intPreferencesKey made from the name, replacing any earlier value.
 */
package com.evrorio.gesture_evo.settings

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.intPreferencesKey

/**
 * 扩展函数保存整数
 */
internal fun MutablePreferences.saveIntPreference(key: String, value: Int) {
    this[intPreferencesKey(key)] = value
}
