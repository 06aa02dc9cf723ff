/*
 * Restores the default search choice by resetting the activity's label and writing empty strings
 * to both the search link and search app keys.
 */
package com.evrorio.gesture_evo.settings

import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import com.evrorio.gesture_evo.utils.settingsStore

suspend fun resetSearchSettings(settingsActivity: InspireSettingsActivity) {
    settingsActivity.binding.selectedSearchAppText.text = "使用evo的搜索"
    // Two separate edits, each suspending until its write finishes, so the link is cleared before
    // the app.
    settingsActivity.settingsStore.edit { pref ->
        pref[stringPreferencesKey("key_search_link")] = ""
    }
    settingsActivity.settingsStore.edit { pref ->
        pref[stringPreferencesKey("key_search_app")] = ""
    }
}
