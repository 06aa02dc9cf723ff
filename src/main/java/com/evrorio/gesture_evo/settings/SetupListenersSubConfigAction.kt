/*
 * Builds a handler that posts a CONFIG_SUB ActionViewEvent with the pie quadrant's clicked list,
 * launched on the activity's lifecycleScope.
 */
package com.evrorio.gesture_evo.settings

import androidx.lifecycle.lifecycleScope

import com.evrorio.gesture_evo.gesture.ActionViewEvent
import com.evrorio.gesture_evo.gesture.EventBusManager
import com.evrorio.gesture_evo.gesture.ui.ActionView

internal fun ActionViewSettingsActivity.setupListenersSubConfigAction() = {
    EventBusManager.produceActionViewEvent(
        this.lifecycleScope,
        ActionViewEvent(
            true,
            ActionView.WorkMode.CONFIG_SUB,
            binding.pieConfigQuadrant.getQuadrantClickedList()
        )
    )
    Unit
}
