/*
 * Reacts to each emitted Surface rotation by checking one direction button in the activity's
 * binding, then rebuilding the activity's views and trigger state.
 */
package com.evrorio.gesture_evo.settings

import android.view.Surface
import kotlinx.coroutines.flow.FlowCollector

internal class ObserveSettingsCollector(
    private val activity: GestureSettingsActivity
) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        // ROTATION_90 checks the portrait button; every other value, including ROTATION_0, checks
        // landscape.
        when (value) {
            Surface.ROTATION_90 -> activity.binding.directionButtons.check(
                activity.binding
                    .directionButtonPortrait.id
            )

            else -> activity.binding.directionButtons.check(
                activity.binding
                    .directionButtonLandscape.id
            )
        }
        activity.initializeViews()
        activity.updateTriggerFixed()
    }
}
