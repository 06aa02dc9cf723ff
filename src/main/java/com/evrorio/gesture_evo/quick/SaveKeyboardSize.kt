/*
 * Persists the quick-start view's current width and height to the settings DataStore under two int
 * keys.
 */
package com.evrorio.gesture_evo.quick

import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import com.evrorio.gesture_evo.utils.settingsStore

private suspend fun QuickFloating.saveKeyboardSize() {
    // Stored values can be negative layout constants such as MATCH_PARENT, which
    // applyQuickStartLayout would skip.
    val keyboardParams = binding.quickStart.layoutParams
    context.settingsStore.edit { 
        it[intPreferencesKey("key_keyboard_width")] = keyboardParams.width
    }
    context.settingsStore.edit { 
        it[intPreferencesKey("key_keyboard_height")] = keyboardParams.height
    }
}
