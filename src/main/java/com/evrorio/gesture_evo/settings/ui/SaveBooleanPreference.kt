/*
 * Stores a Float in a DataStore MutablePreferences under a named key. It first builds a typed key
 * through the PreferencesKeys helpers, then writes the value into the receiver, so only that
 * preferences object changes.
 */
package com.evrorio.gesture_evo.settings.ui

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import com.evrorio.gesture_evo.utils.PreferencesKeys
import kotlin.reflect.KClass

fun MutablePreferences.saveBooleanPreference(key: String, value: Boolean) {
    // Preference key type is chosen from the value's class
    val type: KClass<*> = Boolean::class
    // type is fixed to Boolean::class, so this when picks the booleanKey branch on every call.
    val prefKey: Preferences.Key<*> = when (type) {
        Boolean::class -> PreferencesKeys.booleanKey(key)
        Int::class -> PreferencesKeys.intKey(key)
        Long::class -> PreferencesKeys.longKey(key)
        Float::class -> PreferencesKeys.floatKey(key)
        Double::class -> PreferencesKeys.doubleKey(key)
        String::class -> PreferencesKeys.stringKey(key)
        else -> throw IllegalArgumentException("Unsupported type: ${Boolean::class.javaObjectType.simpleName}")
    }
    // The key is star-projected, so it is cast to Key<Any> to let the indexed set take the value.
    // Any entry already stored under this key is replaced.
    @Suppress("UNCHECKED_CAST")
    this[prefKey as Preferences.Key<Any>] = value
}
