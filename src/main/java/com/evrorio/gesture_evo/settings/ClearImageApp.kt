/*
 * Clears the image app choice: the label is reset to the not-selected text and the stored key is
 * set to an empty string.
 */
package com.evrorio.gesture_evo.settings

import androidx.datastore.preferences.core.edit
import com.evrorio.gesture_evo.utils.ToastHelper
import com.evrorio.gesture_evo.utils.settingsStore

/**
 * 清除选中的图片 app
 */
internal suspend fun InspireSettingsActivity.clearImageApp() {
    binding.selectedImageAppText.text = notSelection
    this.settingsStore.edit { pref ->
        pref[saveStringKey<String>("key_image_app")] = ""
    }
    // Shown only once the edit has been written.
    ToastHelper.showInUIThread(this.applicationContext, clearSelection)
}
