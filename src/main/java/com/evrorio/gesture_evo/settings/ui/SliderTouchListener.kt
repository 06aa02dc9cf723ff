/*
 * Reports the start and end of a slider drag to an optional listener. On release, it saves the
 * slider's value to the activity's settings store inside the lifecycle scope, then runs the
 * config-update callback on the main thread. The save finishes before the callback runs, so the
 * callback sees the new value.
 */
package com.evrorio.gesture_evo.settings.ui

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LifecycleCoroutineScope
import com.google.android.material.slider.Slider
import com.evrorio.gesture_evo.utils.saveKey
import com.evrorio.gesture_evo.utils.settingsStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SliderTouchListener(
    private val onSliderStateChanged: ((String, Float, Boolean) -> Unit)?,
    private val key: String,
    private val coroutineScope: LifecycleCoroutineScope,
    private val activity: AppCompatActivity,
    private val configUpdateCallback: () -> Unit
) : Slider.OnSliderTouchListener {
    override fun onStartTrackingTouch(slider: Slider) {
        // The Boolean is true while the drag is in progress and false on release.
        onSliderStateChanged?.invoke(key, slider.value, true)
    }

    override fun onStopTrackingTouch(slider: Slider) {
        onSliderStateChanged?.invoke(key, slider.value, false)
        // Persist the final value, then notify on the main thread
        coroutineScope.launch {
            activity.settingsStore.saveKey(key, slider.value)
            withContext(Dispatchers.Main) {
                configUpdateCallback()
            }
        }
    }
}
