/*
 * Toggles dynamic coloring from the settings screen: the choice is saved first, then colors come
 * either from a capture activity or from the stored custom color, and finally the gesture view is
 * refreshed with the checked quadrants.
 */
package com.evrorio.gesture_evo.settings

import com.evrorio.gesture_evo.utils.PreferencesKeys
import androidx.datastore.preferences.core.edit
import androidx.lifecycle.lifecycleScope
import com.evrorio.gesture_evo.gesture.ActionViewEvent
import com.evrorio.gesture_evo.gesture.EventBusManager
import com.evrorio.gesture_evo.gesture.ui.ActionView
import com.evrorio.gesture_evo.utils.DynamicColorCaptureActivity
import com.evrorio.gesture_evo.utils.DynamicColorUtils
import com.evrorio.gesture_evo.utils.settingsStore
import kotlinx.coroutines.delay

suspend fun ActionViewSettingsActivity.applyDynamicColor(isCheck: Boolean) {
    settingsStore.edit {
        it[PreferencesKeys.booleanKey("key_dynamic_color")] = isCheck
    }
    if (isCheck) {
        DynamicColorCaptureActivity.startActivity(applicationContext, lifecycleScope)
        // The refresh event waits a fixed one second while the capture activity runs, rather than
        // waiting for its result.
        delay(1000L)
    } else {
        DynamicColorUtils.useCustomColor(applicationContext)
    }
    val piePoseList = binding.pieConfigQuadrant.getQuadrantClickedList()
    EventBusManager.produceActionViewEvent(
        lifecycleScope,
        ActionViewEvent(
            true,
            ActionView.WorkMode.ACTIVE,
            piePoseList
        ),
    )
}
