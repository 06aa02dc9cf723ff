/*
 * Hands every color chosen in the picker, whatever its dialog id, to saveTrailColor.
 */
package com.evrorio.gesture_evo.settings

import androidx.lifecycle.lifecycleScope

import com.jaredrummler.android.colorpicker.ColorPickerDialogListener

import kotlinx.coroutines.launch

class InspireColorPickerListener(private val activity: InspireSettingsActivity) : ColorPickerDialogListener {
    override fun onColorSelected(dialogId: Int, color: Int) {
        // The lifecycle scope cancels the suspending apply if the activity is destroyed first.
        activity.lifecycleScope.launch {
            activity.saveTrailColor(color)
        }
    }

    override fun onDialogDismissed(dialogId: Int) {
    }
}
