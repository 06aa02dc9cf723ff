/*
 * Restores a fixed set of sliders and one switch to preset values, saves each value to the
 * DataStore settings, and clears both stored background colours. Invoking an instance launches
 * this work in the given lifecycle scope and returns its Job. Each control is optional. A null
 * slider or switch leaves its label and stored key untouched. Every edit suspends until written,
 * and the steps run in order: controls, colour removal, DynamicColorUtils, then
 * configUpdateCallback.
 */
package com.evrorio.gesture_evo.settings.ui

import androidx.appcompat.app.AppCompatActivity
import androidx.datastore.preferences.core.edit
import androidx.lifecycle.LifecycleCoroutineScope
import com.google.android.material.materialswitch.MaterialSwitch
import com.google.android.material.slider.Slider
import com.google.android.material.textview.MaterialTextView
import com.evrorio.gesture_evo.utils.DynamicColorUtils
import com.evrorio.gesture_evo.utils.settingsStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Implementing () -> Job lets an instance be called like a function, so action() starts the reset.
 */
class ResetToDefaultAction(
    private val coroutineScope: LifecycleCoroutineScope,
    private val activity: AppCompatActivity,
    private val itemDiameterSlider: Slider?,
    private val initRadiusSlider: Slider?,
    private val itemWarpOffsetSlider: Slider?,
    private val iconPaddingSlider: Slider?,
    private val centerOffsetSlider: Slider?,
    private val centerWarpOffsetSlider: Slider?,
    private val dynamicColorSwitch: MaterialSwitch?,
    private val itemDiameterValue: MaterialTextView?,
    private val initRadiusValue: MaterialTextView?,
    private val itemWarpOffsetValue: MaterialTextView?,
    private val iconPaddingValue: MaterialTextView?,
    private val centerOffsetValue: MaterialTextView?,
    private val centerWarpOffsetValue: MaterialTextView?,
    private val configUpdateCallback: () -> Unit
) : () -> Job {
    override fun invoke(): Job {
        // lifecycleScope runs on the main thread by default, so the slider and text updates below
        // touch views on that thread.
        return coroutineScope.launch {
            val settingsStore = activity.settingsStore

            itemDiameterSlider?.let {
                it.value = 55f
                // The label is read back from the slider after the assignment, so 55f is shown as
                // "55".
                itemDiameterValue?.text = it.value.toInt().toString()
                // Each key is a separate edit. If one fails, keys already written stay saved and
                // the later ones are skipped.
                settingsStore.edit(saveKey("ACTION_ITEM_DIAMETER", it.value))
            }

            initRadiusSlider?.let {
                it.value = 130f
                initRadiusValue?.text = it.value.toInt().toString()
                settingsStore.edit(saveKey("ACTION_INIT_RADIUS", it.value))
            }

            itemWarpOffsetSlider?.let {
                it.value = 10f
                itemWarpOffsetValue?.text = it.value.toInt().toString()
                settingsStore.edit(saveKey("ACTION_ITEM_WARP_OFFSET", it.value))
            }

            iconPaddingSlider?.let {
                it.value = 10f
                iconPaddingValue?.text = it.value.toInt().toString()
                settingsStore.edit(saveKey("ACTION_ICON_PADDING", it.value))
            }

            centerOffsetSlider?.let {
                it.value = 30f
                centerOffsetValue?.text = it.value.toInt().toString()
                settingsStore.edit(saveKey("ACTION_CENTER_OFFSET", it.value))
            }

            centerWarpOffsetSlider?.let {
                it.value = 10f
                centerWarpOffsetValue?.text = it.value.toInt().toString()
                settingsStore.edit(
                    saveKey("ACTION_CENTER_WARP_OFFSET", it.value)
                )
            }

            dynamicColorSwitch?.let {
                // The switch is always turned off, and that false state is what gets saved.
                it.isChecked = false
                settingsStore.edit(saveKey("ACTION_DYNAMIC_COLOR", it.isChecked))
            }

            // 重置配色
            settingsStore.edit(removeKey("LIGHT_BACKGROUND_COLOR"))
            // Unlike the control resets, both colour removals run even when every control is null.
            settingsStore.edit(removeKey("DARK_BACKGROUND_COLOR"))

            // Runs only after every preceding edit has finished writing.
            DynamicColorUtils.useCustomColor(activity)

            // The callback runs last, explicitly on Main, after all settings are written.
            withContext(Dispatchers.Main) {
                configUpdateCallback()
            }
        }
    }
}
