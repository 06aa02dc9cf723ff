/*
 * Stores a translation app package name as a string preference under the key key_translation_app.
 */
package com.evrorio.gesture_evo.settings

import androidx.datastore.preferences.core.MutablePreferences

/**
 * 设置翻译应用包名的键值
 * @param value 翻译应用的包名
 */
fun MutablePreferences.setTranslationAppKey(value: String) {
    this[androidx.datastore.preferences.core.stringPreferencesKey("key_translation_app")] = value
}
