/*
 * Maps a Kotlin value type to the matching typed DataStore key, so callers write
 * preferencesKey<Int>(name) instead of picking the factory themselves; saveIntegerKey builds on it
 * for Int values.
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

// Builds the DataStore key matching the value type; only the basic preference types are supported.
@Suppress("UNCHECKED_CAST")
internal inline fun <reified T : Any> preferencesKey(name: String): Preferences.Key<T> {
    // T is reified, so its class is known here; preferencesKey<Int>("x") takes the Int branch,
    // while a List type falls to else and throws.
    val key = when (T::class) {
        Boolean::class -> booleanPreferencesKey(name)
        Int::class -> intPreferencesKey(name)
        Long::class -> longPreferencesKey(name)
        Float::class -> floatPreferencesKey(name)
        Double::class -> doublePreferencesKey(name)
        String::class -> stringPreferencesKey(name)
        else -> throw IllegalArgumentException("Unsupported type: ${T::class.java.simpleName}")
    }
    // The cast holds because each branch built a key for exactly the type T matched.
    return key as Preferences.Key<T>
}

fun MutablePreferences.saveIntegerKey(keyName: String, value: Int) {
    // This changes only the receiver, so it must be given the preferences inside a DataStore edit
    // block to be persisted.
    this[preferencesKey<Int>(keyName)] = value
}
