/*
 * Reads four float settings from the settings store and pushes them into optional Material sliders
 * and their value labels. It then wires each slider to report live changes and touch events. Every
 * present slider follows the same path: read the stored value once, fall back to a default, set
 * the slider and mirror it as whole-number text. A change listener and a touch listener built by
 * createSliderTouchListener are then attached, both keyed by that slider's preference key. Absent
 * sliders are skipped entirely, and absent labels are simply not updated.
 */
package com.evrorio.gesture_evo.settings.ui

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LifecycleCoroutineScope
import com.google.android.material.slider.Slider
import com.google.android.material.textview.MaterialTextView
import com.evrorio.gesture_evo.utils.getPreferencesKey
import com.evrorio.gesture_evo.utils.getSettingsStore
import kotlinx.coroutines.flow.first

/**
 * Must run inside a coroutine, because each present slider suspends on store.data.first(). Every
 * parameter after activity defaults to null, so callers pass only the controls they actually show.
 */
private suspend fun showSubActionSliderValues(
    activity: AppCompatActivity,
    subActionItemDiameterSlider: Slider? = null,
    subActionInitRadiusSlider: Slider? = null,
    subActionItemWarpOffsetSlider: Slider? = null,
    subActionIconPaddingSlider: Slider? = null,
    subActionItemDiameterValue: MaterialTextView? = null,
    subActionInitRadiusValue: MaterialTextView? = null,
    subActionItemWarpOffsetValue: MaterialTextView? = null,
    subActionIconPaddingValue: MaterialTextView? = null,
    onSliderStateChanged: ((key: String, value: Float, isTesting: Boolean) -> Unit)? = null,
    coroutineScope: LifecycleCoroutineScope? = null,
    configUpdateCallback: (() -> Unit)? = null
) {
    // The store is read separately in each block, so each slider gets the snapshot current at its
    // own read, not one shared snapshot.
    val store = activity.getSettingsStore()

    // 子动作项直径设置
    subActionItemDiameterSlider?.let { slider ->
        val diameter = store.data.first()[getPreferencesKey<Float>("SUB_ACTION_ITEM_DIAMETER")] ?: 40f
        // The value is assigned before any listener is added, so this initial assignment does not
        // invoke onSliderStateChanged.
        slider.value = diameter
        // Labels show the value truncated toward zero, so a stored 40.7 displays as 40.
        subActionItemDiameterValue?.text = slider.value.toInt().toString()
        slider.addOnChangeListener { _, value, _ ->
            subActionItemDiameterValue?.text = value.toInt().toString()
            // While the user drags, each new value is reported with isTesting true under the same
            // key that the touch listener receives.
            onSliderStateChanged?.invoke("SUB_ACTION_ITEM_DIAMETER", value, true)
        }
        // Listeners accumulate: calling this function again on the same slider adds another change
        // and touch listener pair rather than replacing the existing ones.
        slider.addOnSliderTouchListener(createSliderTouchListener(
            onSliderStateChanged,
            coroutineScope,
            activity,
            configUpdateCallback,
            "SUB_ACTION_ITEM_DIAMETER"
        ))
    }

    // 初始半径设置
    subActionInitRadiusSlider?.let { slider ->
        val initRadius = store.data.first()[getPreferencesKey<Float>("SUB_ACTION_INIT_RADIUS")] ?: 50f
        slider.value = initRadius
        subActionInitRadiusValue?.text = slider.value.toInt().toString()
        slider.addOnChangeListener { _, value, _ ->
            subActionInitRadiusValue?.text = value.toInt().toString()
            onSliderStateChanged?.invoke("SUB_ACTION_INIT_RADIUS", value, true)
        }
        slider.addOnSliderTouchListener(createSliderTouchListener(
            onSliderStateChanged,
            coroutineScope,
            activity,
            configUpdateCallback,
            "SUB_ACTION_INIT_RADIUS"
        ))
    }

    // 偏移值设置
    subActionItemWarpOffsetSlider?.let { slider ->
        val warpOffset = store.data.first()[getPreferencesKey<Float>("SUB_ACTION_ITEM_WARP_OFFSET")] ?: 10f
        // Same pattern as above, defaulting to 10 when nothing is stored.
        slider.value = warpOffset
        subActionItemWarpOffsetValue?.text = slider.value.toInt().toString()
        slider.addOnChangeListener { _, value, _ ->
            subActionItemWarpOffsetValue?.text = value.toInt().toString()
            onSliderStateChanged?.invoke("SUB_ACTION_ITEM_WARP_OFFSET", value, true)
        }
        slider.addOnSliderTouchListener(createSliderTouchListener(
            onSliderStateChanged,
            coroutineScope,
            activity,
            configUpdateCallback,
            "SUB_ACTION_ITEM_WARP_OFFSET"
        ))
    }

    // 图标内边距设置
    subActionIconPaddingSlider?.let { slider ->
        val iconPadding = store.data.first()[getPreferencesKey<Float>("SUB_ACTION_ICON_PADDING")] ?: 5f
        // Same pattern again, defaulting to 5 when the icon padding key is absent.
        slider.value = iconPadding
        subActionIconPaddingValue?.text = slider.value.toInt().toString()
        slider.addOnChangeListener { _, value, _ ->
            subActionIconPaddingValue?.text = value.toInt().toString()
            onSliderStateChanged?.invoke("SUB_ACTION_ICON_PADDING", value, true)
        }
        slider.addOnSliderTouchListener(createSliderTouchListener(
            onSliderStateChanged,
            coroutineScope,
            activity,
            configUpdateCallback,
            "SUB_ACTION_ICON_PADDING"
        ))
    }
}
