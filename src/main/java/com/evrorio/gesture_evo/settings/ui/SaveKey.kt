/*
 * Stores one value of type T under a string key in a single DataStore edit, with getPreferencesKey
 * supplying the typed key.
 */
package com.evrorio.gesture_evo.settings.ui

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import com.evrorio.gesture_evo.utils.getPreferencesKey

suspend inline fun <reified T : Any> DataStore<Preferences>.saveKey(key: String, value: T) {
    edit { preferences ->
        preferences[getPreferencesKey<T>(key)] = value
    }
}
