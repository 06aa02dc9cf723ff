/*
 * Deletes one float-typed preference by name, meant for use on preferences being edited inside an
 * edit block.
 */
package com.evrorio.gesture_evo.settings

import androidx.datastore.preferences.core.MutablePreferences
import com.evrorio.gesture_evo.utils.getPreferencesKey

/**
 * Helper to remove a float preference key from MutablePreferences.
 */
private fun MutablePreferences.removeFloatKey(key: String) {
    remove(getPreferencesKey<Float>(key))
}
