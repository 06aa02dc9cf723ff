/*
 * Relays Material slider touches. The optional state callback gets the key, the current value and
 * true when dragging starts, and false when it ends. Only at release is the value saved under the
 * key, after which the update callback runs on the main thread. Intermediate drag values are never
 * saved here.
 */
package com.evrorio.gesture_evo.settings.ui

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LifecycleCoroutineScope

import com.google.android.material.slider.Slider
import com.evrorio.gesture_evo.utils.settingsStore
import com.evrorio.gesture_evo.utils.saveKey

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ActionSliderTouchListener(
    private val onSliderStateChanged: ((String, Float, Boolean) -> Unit)?,
    private val key: String,
    private val coroutineScope: LifecycleCoroutineScope,
    private val activity: AppCompatActivity,
    private val configUpdateCallback: () -> Unit
) :
    Slider.OnSliderTouchListener {

    override fun onStartTrackingTouch(slider: Slider) {
        onSliderStateChanged?.invoke(key, slider.value, true)
    }

    override fun onStopTrackingTouch(slider: Slider) {
        // A null state callback skips the notification, but the value is still saved below.
        onSliderStateChanged?.invoke(key, slider.value, false)
        coroutineScope.launch {
            val settingsStore = activity.settingsStore
            settingsStore.saveKey(key, slider.value)
            withContext(Dispatchers.Main) {
                configUpdateCallback()
            }
        }
    }

}
