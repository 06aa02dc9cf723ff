/*
 * Builds a handler that posts a CONFIG_MAIN ActionViewEvent with the pie quadrant's clicked list,
 * launched on the activity's lifecycleScope.
 */
package com.evrorio.gesture_evo.settings

import androidx.lifecycle.lifecycleScope

import com.evrorio.gesture_evo.gesture.ActionViewEvent
import com.evrorio.gesture_evo.gesture.EventBusManager
import com.evrorio.gesture_evo.gesture.ui.ActionView

/**
 * The = { } form returns a lambda, so nothing is posted until the returned lambda is invoked.
 */
internal fun ActionViewSettingsActivity.setupListenersMainConfigAction() = {
    EventBusManager.produceActionViewEvent(
        this.lifecycleScope,
        ActionViewEvent(
            true,
            ActionView.WorkMode.CONFIG_MAIN,
            binding.pieConfigQuadrant.getQuadrantClickedList()
        )
    )
    Unit
}
