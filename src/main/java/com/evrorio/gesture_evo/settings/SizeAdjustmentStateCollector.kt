/*
 * Applies a disabled flag from a flow to the size-change switch, greying it and hiding the
 * resizable preview while adjustment is off.
 */
package com.evrorio.gesture_evo.settings

import android.view.View
import kotlinx.coroutines.flow.FlowCollector

/**
 * A helper class that collects the size adjustment disabled state.
 */
internal class SizeAdjustmentStateCollector(private val activity: FreeFormSettingsActivity) :
        FlowCollector<Boolean> {
    override suspend fun emit(disabled: Boolean) {
        val binding = activity.binding
        binding.enableSizeChange.isEnabled = !disabled
        if (disabled) {
            // Disabling also unchecks the switch; re-enabling restores only opacity, not the
            // checked state or the rectangle's visibility.
            binding.enableSizeChange.isChecked = false
            binding.resizableRectangle.visibility = View.INVISIBLE
            binding.enableSizeChange.alpha = 0.5f
        } else {
            binding.enableSizeChange.alpha = 1f
        }
    }
}
