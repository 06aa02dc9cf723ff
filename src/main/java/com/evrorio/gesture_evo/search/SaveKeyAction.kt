/*
 * Writes one key–value pair into a DataStore MutablePreferences when invoked as an edit block. It
 * builds a typed Preferences.Key from the key name and then stores the value under that key.
 */
package com.evrorio.gesture_evo.search

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import com.evrorio.gesture_evo.utils.PreferencesKeys.booleanKey
import com.evrorio.gesture_evo.utils.PreferencesKeys.doubleKey
import com.evrorio.gesture_evo.utils.PreferencesKeys.floatKey
import com.evrorio.gesture_evo.utils.PreferencesKeys.intKey
import com.evrorio.gesture_evo.utils.PreferencesKeys.longKey
import com.evrorio.gesture_evo.utils.PreferencesKeys.stringKey

import kotlin.reflect.KClass

internal class SaveKeyAction<T : Any>(
    private val key: String,
    private val value: T,
) : suspend (MutablePreferences) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(p1: MutablePreferences) {
        // The value is stored under a String preferences key
        val keyClass: KClass<*> = String::class
        // Picks the key factory by matching keyClass against the supported primitive classes. An
        // unmatched class throws IllegalArgumentException before anything is written.
        val preferencesKey =
            when (keyClass) {
                Boolean::class -> booleanKey(key)
                Int::class -> intKey(key)
                Long::class -> longKey(key)
                Float::class -> floatKey(key)
                Double::class -> doubleKey(key)
                String::class -> stringKey(key)
                else -> throw IllegalArgumentException("Unsupported type: ${String::class.java.simpleName}")
            }

        // The unchecked cast to Preferences.Key<Any> lets a value of any T be assigned. The given
        // preferences object is mutated in place.
        p1[preferencesKey as Preferences.Key<Any>] = value
    }
}
