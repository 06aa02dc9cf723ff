/*
 * Writes a Boolean, Int, Long, Float, Double or String value into DataStore preferences by
 * choosing the matching typed key from the reified type argument; the settings helpers call it
 * inside edit blocks.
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

// Picks the preferences key type matching T and stores the value under it.
inline fun <reified T : Any> MutablePreferences.saveKey(key: String, value: T) {
    // The choice follows the static type T, so saveKey("n", 3) stores under an Int key while 3L
    // uses a Long key; any other type throws IllegalArgumentException before anything is written.
    val prefKey = when (T::class) {
        Boolean::class -> booleanPreferencesKey(key)
        Int::class -> intPreferencesKey(key)
        Long::class -> longPreferencesKey(key)
        Float::class -> floatPreferencesKey(key)
        Double::class -> doublePreferencesKey(key)
        String::class -> stringPreferencesKey(key)
        else -> throw IllegalArgumentException("Unsupported type: ${T::class.java.simpleName}")
    } as Preferences.Key<T>
    this[prefKey] = value
}

/**
 * @description 保存key的值
 *
 * Builds a DataStore edit block that stores one value under a named key, picking the key kind from
 * the value's reified type; callers hand the lambda to settingsStore.edit.
 */
internal inline fun <reified T : Any> saveKey(name: String, value: T): suspend ((MutablePreferences) -> Unit) = {
    val prefKey: Preferences.Key<T> = when (T::class) {
        // For example, saveKey("x", true) infers T as Boolean and lands here.
        Boolean::class -> booleanPreferencesKey(name)
        Int::class -> intPreferencesKey(name)
        Long::class -> longPreferencesKey(name)
        Float::class -> floatPreferencesKey(name)
        Double::class -> doublePreferencesKey(name)
        // An unsupported type throws only once edit runs the block, not when saveKey returns it.
        String::class -> stringPreferencesKey(name)
        else -> throw IllegalArgumentException("Unsupported type: ${T::class.java.simpleName}")
    } as Preferences.Key<T>
    it[prefKey] = value
}
