/*
 * Maps a reified Kotlin type to the matching DataStore key factory, so callers write
 * saveStringKey<String>(name) instead of picking the factory by hand.
 */
package com.evrorio.gesture_evo.settings

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.doublePreferencesKey
import androidx.datastore.preferences.core.floatPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import com.evrorio.gesture_evo.utils.PreferencesKeys

/**
 * 按类型 T 生成对应的 Preferences.Key
 */
@Suppress("UNCHECKED_CAST")
internal inline fun <reified T> saveStringKey(key: String): Preferences.Key<T> {
    // T::class is known here because the function is inline and reified, and each branch returns
    // the key for exactly T, which is what the unchecked cast assumes.
    return when (T::class) {
        Boolean::class -> {
            booleanPreferencesKey(key)
        }

        Int::class -> {
            intPreferencesKey(key)
        }

        Long::class -> {
            longPreferencesKey(key)
        }

        Float::class -> {
            floatPreferencesKey(key)
        }

        Double::class -> {
            doublePreferencesKey(key)
        }

        String::class -> {
            stringPreferencesKey(key)
        }

        else -> {
            // Any other type, such as Set<String>, fails here at run time, not at compile time.
            throw IllegalArgumentException(
                "Unsupported type: ${T::class.java.simpleName}"
            )
        }
    } as Preferences.Key<T>
}

/**
 * Writes a string under a runtime-named key inside a DataStore edit, replacing any existing value.
 */
fun MutablePreferences.saveStringKey(key: String, value: String) {
    val prefKey = PreferencesKeys.stringKey(key)
    this[prefKey] = value
}
