/*
 * Maps a checked keyboard-type button id to a KeyboardType and stores its name in the settings
 * DataStore. Once the write finishes, it tells the activity.
 */
package com.evrorio.gesture_evo.settings

import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.lifecycle.lifecycleScope
import com.evrorio.gesture_evo.R
import com.evrorio.gesture_evo.quick.ui.KeyboardType
import com.evrorio.gesture_evo.utils.settingsStore
import kotlinx.coroutines.launch

internal suspend fun InspireSettingsActivity.saveKeyboardType(checkedId: Int) {
    // Any unrecognised id falls back to DOUBLE_KEY, so the stored string is always a valid enum
    // name.
    val type = when (checkedId) {
        R.id.keyboardTypeDoubleKey -> KeyboardType.DOUBLE_KEY
        R.id.keyboardTypeT9 -> KeyboardType.T9
        else -> KeyboardType.DOUBLE_KEY
    }
    settingsStore.edit { it[stringPreferencesKey("keyboard_type")] = type.name }
    // This starts after edit has returned, so the keyboard opens only once the value is
    // persisted.
    lifecycleScope.launch {
        produceInspireKeyboardEvent()
    }
}
