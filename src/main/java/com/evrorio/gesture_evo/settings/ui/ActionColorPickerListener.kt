/*
 * Handles a color chosen in a picker dialog. Inside the lifecycle coroutine scope it writes the
 * color to the settings store under one fixed key. It then reapplies the custom color through
 * DynamicColorUtils and runs the callback on the main thread so the caller can refresh. Dismissal
 * does nothing.
 */
package com.evrorio.gesture_evo.settings.ui

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LifecycleCoroutineScope

import com.jaredrummler.android.colorpicker.ColorPickerDialogListener
import com.evrorio.gesture_evo.utils.DynamicColorUtils
import com.evrorio.gesture_evo.utils.settingsStore
import com.evrorio.gesture_evo.utils.saveKey

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ActionColorPickerListener(
    private val coroutineScope: LifecycleCoroutineScope,
    private val activity: AppCompatActivity,
    private val configUpdateCallback: () -> Unit
) : ColorPickerDialogListener {
    override fun onColorSelected(dialogId: Int, color: Int) {
        coroutineScope.launch {
            // Store the picked color, then reapply the custom color theme
            val settingsStore = activity.settingsStore
            // dialogId is ignored, so every picker wired to this listener writes the same key.
            settingsStore.saveKey("LIGHT_BACKGROUND_COLOR", color)
            DynamicColorUtils.useCustomColor(activity)
            withContext(Dispatchers.Main) {
                configUpdateCallback()
            }
        }
    }

    override fun onDialogDismissed(dialogId: Int) {
    }
}
