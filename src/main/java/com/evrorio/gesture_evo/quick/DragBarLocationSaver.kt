/*
 * Writes the quickStart view's current x and y into the settings store as two float preferences.
 */
package com.evrorio.gesture_evo.quick

import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.floatPreferencesKey
import com.evrorio.gesture_evo.utils.getSettingsStore

class DragBarLocationSaver(private val floating: QuickFloating) {
    suspend fun save(){
        floating.context.getSettingsStore().edit { settings->
            settings[floatPreferencesKey("key_keyboard_loc_x")] = floating.binding.quickStart.x
        }

        // This is a separate edit transaction, so x stays saved even if this second write fails.
        floating.context.getSettingsStore().edit { settings->
            settings[floatPreferencesKey("key_keyboard_loc_y")] = floating.binding.quickStart.y
        }
    }
}
