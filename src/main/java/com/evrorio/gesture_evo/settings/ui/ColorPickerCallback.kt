/*
 * Saves the color picked in a color picker dialog as the dark background color, then applies it
 * and asks the caller to refresh on the main thread.
 */
package com.evrorio.gesture_evo.settings.ui

import androidx.appcompat.app.AppCompatActivity
import androidx.datastore.preferences.core.edit
import androidx.lifecycle.LifecycleCoroutineScope
import com.jaredrummler.android.colorpicker.ColorPickerDialogListener
import com.evrorio.gesture_evo.utils.DynamicColorUtils
import com.evrorio.gesture_evo.utils.settingsStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ColorPickerCallback(
    private val coroutineScope: LifecycleCoroutineScope,
    private val activity: AppCompatActivity,
    private val configUpdateCallback: () -> Unit
) : ColorPickerDialogListener {

    override fun onColorSelected(dialogId: Int, color: Int) {
        coroutineScope.launch {
            // edit suspends until the value is written, so useCustomColor and the callback run
            // only after the color is stored; an Int color gets an int preference key.
            activity.settingsStore.edit {
                it.saveKeyValue("DARK_BACKGROUND_COLOR", color)
            }
            DynamicColorUtils.useCustomColor(activity)
            withContext(Dispatchers.Main) {
                configUpdateCallback()
            }
        }
    }

    /**
     * Dismissing the dialog without a selection leaves the stored color unchanged.
     */
    override fun onDialogDismissed(dialogId: Int) {}
}
