/*
 * Writes a Boolean, Int, Long, Float, Double or String into a DataStore edit, picking the typed
 * key from the value's runtime class.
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

internal suspend fun MutablePreferences.saveKey1(name: String, value: Any) {
    // Matches the exact runtime class, so passing 3 picks an Int key; any other type, such as a
    // Set, throws before anything is written.
    val key = when (value::class) {
        Boolean::class -> booleanPreferencesKey(name)
        Int::class -> intPreferencesKey(name)
        Long::class -> longPreferencesKey(name)
        Float::class -> floatPreferencesKey(name)
        Double::class -> doublePreferencesKey(name)
        String::class -> stringPreferencesKey(name)
        else -> throw IllegalArgumentException("Unsupported type: ${value::class.java.simpleName}")
    }
    // The cast lets one assignment serve every key type; the when above keeps key and value types
    // matched.
    this[key as Preferences.Key<Any>] = value
}
