/*
 * Loads six radial-menu layout settings from the preferences store into Material sliders and keeps
 * each slider's label and a caller-supplied listener updated as the user drags. For each non-null
 * slider it reads a fresh snapshot of the store, applies the stored float or a default, and shows
 * it as an integer. It then attaches a change listener that relabels and reports the value,
 * followed by a touch listener from createSliderTouchListener keyed by the same preference name. A
 * null slider skips its whole block, including the store read.
 */
package com.evrorio.gesture_evo.settings.ui

import androidx.appcompat.app.AppCompatActivity
import androidx.datastore.preferences.core.floatPreferencesKey
import androidx.lifecycle.LifecycleCoroutineScope
import com.google.android.material.slider.Slider
import com.google.android.material.textview.MaterialTextView
import com.evrorio.gesture_evo.utils.settingsStore
import kotlinx.coroutines.flow.first

/**
 * Suspends once per non-null slider while waiting for the store's first emission, so it must run
 * in a coroutine. Its listeners are only attached after those reads finish.
 */
suspend fun bindActionConfigSliders(
    activity: AppCompatActivity,
    itemDiameterSlider: Slider?,
    initRadiusSlider: Slider?,
    itemWarpOffsetSlider: Slider?,
    iconPaddingSlider: Slider?,
    centerOffsetSlider: Slider?,
    centerWarpOffsetSlider: Slider?,
    itemDiameterValue: MaterialTextView?,
    onSliderStateChanged: ((String, Float, Boolean) -> Unit)?,
    coroutineScope: LifecycleCoroutineScope,
    configUpdateCallback: () -> Unit,
    initRadiusValue: MaterialTextView?,
    itemWarpOffsetValue: MaterialTextView?,
    iconPaddingValue: MaterialTextView?,
    centerOffsetValue: MaterialTextView?,
    centerWarpOffsetValue: MaterialTextView?
) {
    // Shared by all six blocks; every block calls first() on it again rather than reusing a single
    // snapshot.
    val settingsStore = activity.settingsStore

    itemDiameterSlider?.let { slider ->
        val prefs = settingsStore.data.first()
        // A missing key falls back to the literal default, 55 here. The Material Slider requires
        // the assigned value to fit its configured range and step.
        slider.value = prefs[floatPreferencesKey("ACTION_ITEM_DIAMETER")] ?: 55f
        // toInt truncates rather than rounds, so a stored 55.7 is shown as "55".
        itemDiameterValue?.text = slider.value.toInt().toString()
        // Registered after the initial value is set, so loading the stored value does not fire
        // onSliderStateChanged; only later changes do.
        slider.addOnChangeListener { _, value, _ ->
            itemDiameterValue?.text = value.toInt().toString()
            // The key string passed here matches the preference key read above, and the Boolean is
            // always true from this listener.
            onSliderStateChanged?.invoke("ACTION_ITEM_DIAMETER", value, true)
        }
        // Receives the same key, so the touch listener and the change listener refer to one
        // preference.
        slider.addOnSliderTouchListener(
            createSliderTouchListener(onSliderStateChanged, coroutineScope, activity, configUpdateCallback, "ACTION_ITEM_DIAMETER")
        )
    }

    initRadiusSlider?.let { slider ->
        val prefs = settingsStore.data.first()
        // With no stored value the radius starts at 130, the largest default among the six.
        slider.value = prefs[floatPreferencesKey("ACTION_INIT_RADIUS")] ?: 130f
        initRadiusValue?.text = slider.value.toInt().toString()
        slider.addOnChangeListener { _, value, _ ->
            initRadiusValue?.text = value.toInt().toString()
            onSliderStateChanged?.invoke("ACTION_INIT_RADIUS", value, true)
        }
        slider.addOnSliderTouchListener(
            createSliderTouchListener(onSliderStateChanged, coroutineScope, activity, configUpdateCallback, "ACTION_INIT_RADIUS")
        )
    }

    itemWarpOffsetSlider?.let { slider ->
        val prefs = settingsStore.data.first()
        slider.value = prefs[floatPreferencesKey("ACTION_ITEM_WARP_OFFSET")] ?: 10f
        itemWarpOffsetValue?.text = slider.value.toInt().toString()
        slider.addOnChangeListener { _, value, _ ->
            itemWarpOffsetValue?.text = value.toInt().toString()
            onSliderStateChanged?.invoke("ACTION_ITEM_WARP_OFFSET", value, true)
        }
        slider.addOnSliderTouchListener(
            createSliderTouchListener(onSliderStateChanged, coroutineScope, activity, configUpdateCallback, "ACTION_ITEM_WARP_OFFSET")
        )
    }

    iconPaddingSlider?.let { slider ->
        val prefs = settingsStore.data.first()
        slider.value = prefs[floatPreferencesKey("ACTION_ICON_PADDING")] ?: 10f
        iconPaddingValue?.text = slider.value.toInt().toString()
        slider.addOnChangeListener { _, value, _ ->
            iconPaddingValue?.text = value.toInt().toString()
            onSliderStateChanged?.invoke("ACTION_ICON_PADDING", value, true)
        }
        slider.addOnSliderTouchListener(
            createSliderTouchListener(onSliderStateChanged, coroutineScope, activity, configUpdateCallback, "ACTION_ICON_PADDING")
        )
    }

    centerOffsetSlider?.let { slider ->
        val prefs = settingsStore.data.first()
        // The center offset defaults to 30, while the warp and padding settings default to 10.
        slider.value = prefs[floatPreferencesKey("ACTION_CENTER_OFFSET")] ?: 30f
        centerOffsetValue?.text = slider.value.toInt().toString()
        slider.addOnChangeListener { _, value, _ ->
            centerOffsetValue?.text = value.toInt().toString()
            onSliderStateChanged?.invoke("ACTION_CENTER_OFFSET", value, true)
        }
        slider.addOnSliderTouchListener(
            createSliderTouchListener(onSliderStateChanged, coroutineScope, activity, configUpdateCallback, "ACTION_CENTER_OFFSET")
        )
    }

    centerWarpOffsetSlider?.let { slider ->
        val prefs = settingsStore.data.first()
        // The last block follows the same order as the others: read, assign, label, change
        // listener, then touch listener.
        slider.value = prefs[floatPreferencesKey("ACTION_CENTER_WARP_OFFSET")] ?: 10f
        centerWarpOffsetValue?.text = slider.value.toInt().toString()
        slider.addOnChangeListener { _, value, _ ->
            centerWarpOffsetValue?.text = value.toInt().toString()
            onSliderStateChanged?.invoke("ACTION_CENTER_WARP_OFFSET", value, true)
        }
        slider.addOnSliderTouchListener(
            createSliderTouchListener(onSliderStateChanged, coroutineScope, activity, configUpdateCallback, "ACTION_CENTER_WARP_OFFSET")
        )
    }
}
