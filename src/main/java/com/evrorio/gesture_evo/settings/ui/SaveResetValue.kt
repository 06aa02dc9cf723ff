/*
 * Suspends while one float setting is saved under a string key, using the saveKey extension on a
 * preferences DataStore.
 */
package com.evrorio.gesture_evo.settings.ui

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import com.evrorio.gesture_evo.utils.saveKey

internal suspend fun saveResetValue(
    settingsStore: DataStore<Preferences>,
    key: String,
    value: Float
) {
    settingsStore.saveKey(key, value)
}
