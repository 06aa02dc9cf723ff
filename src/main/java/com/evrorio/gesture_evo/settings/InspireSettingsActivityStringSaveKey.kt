/*
 * Writes a string preference under any caller-supplied key name into editable DataStore
 * preferences.
 */
package com.evrorio.gesture_evo.settings

import androidx.datastore.preferences.core.MutablePreferences

fun MutablePreferences.setStringKey(key: String, value: String)  {
        this[androidx.datastore.preferences.core.stringPreferencesKey(key)] = value
    }
