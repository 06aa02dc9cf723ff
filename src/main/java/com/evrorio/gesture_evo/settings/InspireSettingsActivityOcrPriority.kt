/*
 * Saves the OCR priority toggle in a lifecycle-bound coroutine, then updates the UI with the same
 * value.
 */
package com.evrorio.gesture_evo.settings

import androidx.datastore.preferences.core.edit
import androidx.lifecycle.lifecycleScope
import com.evrorio.gesture_evo.utils.getSettingsStore
import kotlinx.coroutines.launch

fun InspireSettingsActivity.saveOcrPriority(isChecked: Boolean) {
    lifecycleScope.launch {
        // edit suspends until the write completes, so the UI refresh runs only after the save
        // succeeds.
        getSettingsStore(this@saveOcrPriority).edit { settings ->
            settings.setOcrPriorityKey(isChecked)
        }
        // 保存后立即更新UI
        updateOcrPriorityState(isChecked)
    }
}
