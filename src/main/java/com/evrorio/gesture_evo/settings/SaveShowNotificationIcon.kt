/*
 * Persists the notification-icon switch state as a boolean in the settings DataStore.
 */
package com.evrorio.gesture_evo.settings

import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.booleanPreferencesKey
import com.evrorio.gesture_evo.utils.settingsStore

internal suspend fun InspireSettingsActivity.saveShowNotificationIcon(isChecked: Boolean) {
    // Suspends until the write has completed.
    settingsStore.edit { it[booleanPreferencesKey("key_show_notification_icon")] = isChecked }
}
