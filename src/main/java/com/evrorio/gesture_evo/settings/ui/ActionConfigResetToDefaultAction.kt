/*
 * Resets the sub-action layout settings to fixed defaults: each present slider or switch gets its
 * default value, its label shows that value as a whole number, and the value is written to the
 * settings DataStore. Writes run one after another in a coroutine, and the callback runs only
 * after all of them finish.
 */
package com.evrorio.gesture_evo.settings.ui

import androidx.appcompat.app.AppCompatActivity
import androidx.datastore.preferences.core.edit
import androidx.lifecycle.LifecycleCoroutineScope
import com.google.android.material.materialswitch.MaterialSwitch
import com.google.android.material.slider.Slider
import com.google.android.material.textview.MaterialTextView
import com.evrorio.gesture_evo.utils.getSettingsStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Acts as a zero-argument function, so callers can invoke it directly and get the launched Job
 * back.
 */
class ActionConfigResetToDefaultAction(
    private val scope: LifecycleCoroutineScope,
    private val activity: AppCompatActivity,
    private val itemDiameterSlider: Slider?,
    private val initRadiusSlider: Slider?,
    private val itemWarpOffsetSlider: Slider?,
    private val iconPaddingSlider: Slider?,
    private val autoSizeSwitch: MaterialSwitch?,
    private val itemDiameterValue: MaterialTextView?,
    private val initRadiusValue: MaterialTextView?,
    private val itemWarpOffsetValue: MaterialTextView?,
    private val iconPaddingValue: MaterialTextView?,
    private val configUpdateCallback: () -> Unit
) : () -> Job {

    /**
     * Every Material slider's range and step must admit its default here, or setting the value
     * fails.
     */
    override fun invoke(): Job = scope.launch {
        val dataStore = activity.getSettingsStore()

        // A null slider skips both its label and its stored key, while a null label skips only the
        // text, so 40f still shows as "40" when present.
        itemDiameterSlider?.let {
            it.value = 40f
            itemDiameterValue?.text = it.value.toInt().toString()
            dataStore.edit(saveKey("SUB_ACTION_ITEM_DIAMETER", it.value))
        }
        initRadiusSlider?.let {
            it.value = 50f
            initRadiusValue?.text = it.value.toInt().toString()
            dataStore.edit(saveKey("SUB_ACTION_INIT_RADIUS", it.value))

        }
        itemWarpOffsetSlider?.let {
            it.value = 10f
            itemWarpOffsetValue?.text = it.value.toInt().toString()
            dataStore.edit(saveKey("SUB_ACTION_ITEM_WARP_OFFSET", it.value))
        }
        iconPaddingSlider?.let {
            it.value = 5f
            iconPaddingValue?.text = it.value.toInt().toString()
            dataStore.edit(saveKey("SUB_ACTION_ICON_PADDING", it.value))

        }
        // The switch has no label and is always stored as true.
        autoSizeSwitch?.let {
            it.isChecked = true
            dataStore.edit(saveKey("SUB_AUTO_SIZE", it.isChecked))
        }

        // Notify listeners of the new configuration on the main thread
        withContext(Dispatchers.Main) {
            configUpdateCallback()
        }
    }

}
