/*
 * Takes the colour chosen in a colour picker dialog and stores it as the dark background colour.
 * It then re-applies custom colours and emits an ActionViewEvent, all in one coroutine on the
 * activity's lifecycle scope.
 */
package com.evrorio.gesture_evo.settings

import androidx.lifecycle.lifecycleScope
import com.jaredrummler.android.colorpicker.ColorPickerDialogListener
import com.evrorio.gesture_evo.gesture.ActionViewEvent
import com.evrorio.gesture_evo.gesture.EventBusManager
import com.evrorio.gesture_evo.gesture.ui.ActionView
import com.evrorio.gesture_evo.utils.DynamicColorUtils
import com.evrorio.gesture_evo.utils.settingsStore
import androidx.datastore.preferences.core.edit
import kotlinx.coroutines.launch

class ActionViewColorPickerListener(
    private val activity: ActionViewSettingsActivity
) : ColorPickerDialogListener {

    /**
     * dialogId is ignored, so every dialog wired to this listener writes the same key.
     */
    override fun onColorSelected(dialogId: Int, color: Int) {
        activity.lifecycleScope.launch {
            activity.settingsStore.edit {
                it[preferencesKey<Int>("key_dark_background_color")] = color
            }
            DynamicColorUtils.useCustomColor(activity.applicationContext)
            EventBusManager.produceActionViewEvent(
                activity.lifecycleScope,
                ActionViewEvent(
                    true,
                    ActionView.WorkMode.ACTIVE,
                    activity.binding.pieConfigQuadrant.getQuadrantClickedList()
                )
            )
        }
    }

    /**
     * Dismissing without a choice does nothing, so the stored colour stays as it was.
     */
    override fun onDialogDismissed(dialogId: Int) {
    }
}
