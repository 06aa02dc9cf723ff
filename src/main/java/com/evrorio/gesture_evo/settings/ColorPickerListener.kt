/*
 * Handles the color picker dialog's result: the picked color is saved to the settings store,
 * custom colors are reapplied, and the gesture view is told to redraw in active mode with the
 * currently checked quadrants.
 */
package com.evrorio.gesture_evo.settings

import com.evrorio.gesture_evo.utils.PreferencesKeys
import androidx.datastore.preferences.core.edit
import androidx.lifecycle.lifecycleScope
import com.jaredrummler.android.colorpicker.ColorPickerDialogListener
import com.evrorio.gesture_evo.gesture.ActionViewEvent
import com.evrorio.gesture_evo.gesture.EventBusManager
import com.evrorio.gesture_evo.gesture.ui.ActionView
import com.evrorio.gesture_evo.utils.DynamicColorUtils
import com.evrorio.gesture_evo.utils.settingsStore
import kotlinx.coroutines.launch

class ColorPickerListener(
    private val activity: ActionViewSettingsActivity,
) : ColorPickerDialogListener {

    /**
     * Every dialogId is treated alike; edit suspends until the color is written, so the steps
     * below run only after the write completes.
     */
    override fun onColorSelected(dialogId: Int, color: Int) {
        activity.lifecycleScope.launch {
            activity.lifecycleScope.launch {
                activity.settingsStore.edit {
                    it[PreferencesKeys.intKey("key_light_background_color")] = color
                }
                DynamicColorUtils.useCustomColor(activity.applicationContext)
                val piePoseList = activity.binding.pieConfigQuadrant.getQuadrantClickedList()
                EventBusManager.produceActionViewEvent(
                    activity.lifecycleScope,
                    ActionViewEvent(true, ActionView.WorkMode.ACTIVE, piePoseList)
                )
            }
        }
    }

    /**
     * Closing the dialog without picking leaves the stored color unchanged.
     */
    override fun onDialogDismissed(dialogId: Int) {

    }
}
