package com.evrorio.gesture_evo.gesture.config

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringPreferencesKey

// Stores the value under a string key without checking its runtime type
@Suppress("UNCHECKED_CAST")
fun saveKeyTransform(name: String, value: Any): suspend (MutablePreferences) -> Unit =
    { it[stringPreferencesKey(name) as Preferences.Key<Any>] = value }
