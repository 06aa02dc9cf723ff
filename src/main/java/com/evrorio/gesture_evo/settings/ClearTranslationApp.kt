/*
 * Clears the translation app choice by resetting its label and writing an empty string to its
 * stored key.
 */
package com.evrorio.gesture_evo.settings

import androidx.datastore.preferences.core.edit
import com.evrorio.gesture_evo.utils.ToastHelper
import com.evrorio.gesture_evo.utils.settingsStore

/**
 * 清除选中的翻译 app
 */
internal suspend fun InspireSettingsActivity.clearTranslationApp() {
    binding.selectedTranslationAppText.text = notSelection
    this.settingsStore.edit { pref ->
        pref[saveStringKey<String>("key_translation_app")] = ""
    }
    // The toast follows the suspending edit, so it appears only after the write.
    ToastHelper.showInUIThread(this.applicationContext, clearSelection)
}
