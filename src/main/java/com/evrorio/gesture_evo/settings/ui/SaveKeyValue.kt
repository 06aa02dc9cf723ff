/*
 * Writes a typed value into mutable preferences, building a key of the matching preference type
 * from the value's reified class.
 */
package com.evrorio.gesture_evo.settings.ui

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.doublePreferencesKey
import androidx.datastore.preferences.core.floatPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey

// The preference key type is chosen from the reified value type.
@Suppress("UNCHECKED_CAST")
inline fun <reified T : Any> MutablePreferences.saveKeyValue(key: String, value: T) = set(
    when (T::class) {
        // For example, saveKeyValue("X", 5) uses intPreferencesKey, while any other type throws
        // IllegalArgumentException before set runs. The unchecked cast holds because each branch's
        // key type equals T.
        Boolean::class -> booleanPreferencesKey(key)
        Int::class -> intPreferencesKey(key)
        Long::class -> longPreferencesKey(key)
        Float::class -> floatPreferencesKey(key)
        Double::class -> doublePreferencesKey(key)
        String::class -> stringPreferencesKey(key)
        else -> throw IllegalArgumentException(
            "Unsupported type: ${T::class.java.simpleName}"
        )
    } as Preferences.Key<T>, value
)
