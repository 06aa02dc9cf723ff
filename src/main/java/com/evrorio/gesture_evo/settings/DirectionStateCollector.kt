/*
 * Receives orientation values from a flow and mirrors them in the settings screen's direction
 * toggle group, then re-runs the activity's view setup so the screen follows the new direction.
 */
package com.evrorio.gesture_evo.settings

import android.content.pm.ActivityInfo
import kotlinx.coroutines.flow.FlowCollector

/**
 * A helper class that collects the direction state and updates the UI.
 * This handles updating the UI when the freeform direction changes.
 */
internal class DirectionStateCollector(
        private val activity: FreeFormSettingsActivity
) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        val binding = activity.binding
        // Only the portrait constant selects portrait; every other value falls through to
        // landscape.
        if (value == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            binding.directionButtons.check(binding.directionButtonPortrait.id)
        } else {
            binding.directionButtons.check(binding.directionButtonLandscape.id)
        }
        activity.initializeViews()
    }
}
