/*
 * Persists the toggled trigger-mode button's boolean to the settings DataStore. It then calls
 * updateTriggerFixed. Because edit suspends, the refresh runs only after the write finishes.
 */
package com.evrorio.gesture_evo.settings

import android.widget.Toast
import androidx.datastore.preferences.core.edit
import com.evrorio.gesture_evo.utils.ActivationManager
import com.evrorio.gesture_evo.utils.getSettingsStore

/**
 * 处理触发模式变更
 */
internal suspend fun GestureSettingsActivity.handleTriggerModeChanged(checkedId: Int, isChecked: Boolean) {
    // Cases match view ids from binding. An id matching none of the three buttons saves nothing.
    when (checkedId) {
        binding.triggerModeButtonSweep.id -> {
            getSettingsStore(this).edit { it.saveBooleanPreference("trigger_mode_sweep", isChecked) }
            updateTriggerFixed()
        }

        binding.triggerModeButtonClick.id -> {
            getSettingsStore(this).edit { it.saveBooleanPreference("trigger_mode_click", isChecked) }
            updateTriggerFixed()
        }

        binding.triggerClickThroughButtonClick.id -> {
            // In the professional edition, the click button's label changes with the check state.
            if (ActivationManager.isProfessionalEdition()) {
                if (isChecked) {
                    binding.triggerModeButtonClick.text = "长按"
                } else {
                    binding.triggerModeButtonClick.text = "点击"
                }

                getSettingsStore(this).edit { it.saveBooleanPreference("trigger_click_trough", isChecked) }
                updateTriggerFixed()
            } else {
                // Without it, the toggle is reverted: false is stored, the button is unchecked and
                // updateTriggerFixed is skipped.
                getSettingsStore(this).edit { it.saveBooleanPreference("trigger_click_trough", false) }
                binding.triggerClickThroughButtonClick.isChecked = false
                Toast.makeText(applicationContext, "该功能属于Pro版本", Toast.LENGTH_LONG).show()
            }
        }
    }
}
