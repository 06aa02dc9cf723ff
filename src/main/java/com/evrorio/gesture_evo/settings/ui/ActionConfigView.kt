/*
 * Builds and shows a full-height bottom sheet for the action settings: six sliders, a
 * dynamic-color switch, a reset button and two background color pickers. Each control first shows
 * the value stored in the settings DataStore, then writes back to it when the user changes it, and
 * calls configUpdateCallback after every write. The sliders save only when a drag ends, while
 * onSliderStateChanged is told when each drag starts and stops. All binding runs inside one
 * coroutine on the given scope, and the dialog is shown at the end of that coroutine.
 */
package com.evrorio.gesture_evo.settings.ui

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.datastore.preferences.core.edit
import androidx.lifecycle.LifecycleCoroutineScope
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.materialswitch.MaterialSwitch
import com.google.android.material.slider.Slider
import com.google.android.material.textview.MaterialTextView
import com.jaredrummler.android.colorpicker.ColorPickerDialog
import com.jaredrummler.android.colorpicker.ColorPickerDialogListener
import com.evrorio.gesture_evo.utils.getPreferencesKey
import com.evrorio.gesture_evo.utils.getSettingsStore
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * onSliderStateChanged receives the key name, the slider value and true when a drag starts or
 * false when it ends; configUpdateCallback runs after each settings write made here.
 */
fun showActionConfigBottomSheet(
    activity: AppCompatActivity,
    coroutineScope: LifecycleCoroutineScope,
    configUpdateCallback: () -> Unit,
    onSliderStateChanged: ((String, Float, Boolean) -> Unit)? = null
) {
    // The scrollable bottom-sheet theme overlay is applied to this dialog only.
    val bottomSheetDialog = BottomSheetDialog(
        activity,
        com.evrorio.gesture_evo.R.style.ThemeOverlay_BottomSheetDialog_Scrollable
    )
    bottomSheetDialog.setContentView(com.evrorio.gesture_evo.R.layout.action_config_bottomsheet)

    // Bind views
    val itemDiameterSlider =
        bottomSheetDialog.findViewById<Slider>(com.evrorio.gesture_evo.R.id.itemDiameterSlider)
    val itemDiameterValue =
        bottomSheetDialog.findViewById<MaterialTextView>(com.evrorio.gesture_evo.R.id.itemDiameterValue)
    val initRadiusSlider =
        bottomSheetDialog.findViewById<Slider>(com.evrorio.gesture_evo.R.id.initRadiusSlider)
    val initRadiusValue =
        bottomSheetDialog.findViewById<MaterialTextView>(com.evrorio.gesture_evo.R.id.initRadiusValue)
    val itemWarpOffsetSlider =
        bottomSheetDialog.findViewById<Slider>(com.evrorio.gesture_evo.R.id.itemWarpOffsetSlider)
    val itemWarpOffsetValue =
        bottomSheetDialog.findViewById<MaterialTextView>(com.evrorio.gesture_evo.R.id.itemWarpOffsetValue)
    val iconPaddingSlider =
        bottomSheetDialog.findViewById<Slider>(com.evrorio.gesture_evo.R.id.iconPaddingSlider)
    val iconPaddingValue =
        bottomSheetDialog.findViewById<MaterialTextView>(com.evrorio.gesture_evo.R.id.iconPaddingValue)
    val centerOffsetSlider =
        bottomSheetDialog.findViewById<Slider>(com.evrorio.gesture_evo.R.id.centerOffsetSlider)
    val centerOffsetValue =
        bottomSheetDialog.findViewById<MaterialTextView>(com.evrorio.gesture_evo.R.id.centerOffsetValue)
    val centerWarpOffsetSlider =
        bottomSheetDialog.findViewById<Slider>(com.evrorio.gesture_evo.R.id.centerWarpOffsetSlider)
    val centerWarpOffsetValue =
        bottomSheetDialog.findViewById<MaterialTextView>(com.evrorio.gesture_evo.R.id.centerWarpOffsetValue)

    val dynamicColorSwitch =
        bottomSheetDialog.findViewById<MaterialSwitch>(com.evrorio.gesture_evo.R.id.dynamicColorSwitch)

    // Reading stored values suspends, so the rest of the setup runs here, and the dialog appears
    // only once the dynamic-color value has been read.
    coroutineScope.launch {
        val settings = activity.getSettingsStore();

        //Bind Buttons

        dynamicColorSwitch?.apply {
            val dynamicColor = "ACTION_DYNAMIC_COLOR"

            // Only the first snapshot of the store is read, and a missing key shows the switch as
            // off.
            isChecked = settings.data.first()[getPreferencesKey<Boolean>(dynamicColor)] ?: false

            setOnCheckedChangeListener { _, isChecked ->
                coroutineScope.launch {
                    settings.edit { prefs ->
                        prefs[getPreferencesKey<Boolean>(dynamicColor)] = isChecked
                    }
                    coroutineScope.launch {
                        configUpdateCallback()
                    }
                    // The switch stays disabled for 350 ms after each saved change, which blocks
                    // rapid repeated toggles during that time.
                    isEnabled = false
                    delay(350)
                    isEnabled = true

                }
            }
        }

        // Touch listener that reports slider drag state and stores the value once the drag ends
        fun createSliderTouchListener(
            onSliderStateChanged: ((String, Float, Boolean) -> Unit)?,
            scope: LifecycleCoroutineScope,
            activity: AppCompatActivity,
            configUpdateCallback: () -> Unit,
            prefKeyName: String
        ) = object : Slider.OnSliderTouchListener {
            // Nothing is saved when a drag starts; the listener only gets the current value with
            // true.
            override fun onStartTrackingTouch(slider: Slider) {
                onSliderStateChanged?.invoke(prefKeyName, slider.value, true)
            }

            override fun onStopTrackingTouch(slider: Slider) {
                onSliderStateChanged?.invoke(prefKeyName, slider.value, false)
                // The value is saved once, after the finger lifts, so a long drag causes one write
                // and one configUpdateCallback call rather than one per step.
                scope.launch {
                    activity.getSettingsStore().edit { prefs ->
                        prefs[getPreferencesKey<Float>(prefKeyName)] = slider.value
                    }
                    configUpdateCallback()
                }
            }
        }

        //Bind Sliders

        coroutineScope.launch {
            val sliderSettings = activity.getSettingsStore()

            // Each entry pairs a slider, its preference key and the text view that shows its
            // value; either view may be null if the layout lacks it.
            val sliderConfigs = listOf(
                Triple(itemDiameterSlider, ACTION_ITEM_DIAMETER, itemDiameterValue),
                Triple(initRadiusSlider, ACTION_ITEM_RADIUS, initRadiusValue),
                Triple(itemWarpOffsetSlider, ACTION_ITEM_WARP_OFFSET, itemWarpOffsetValue),
                Triple(iconPaddingSlider, ACTION_ICON_PADDING, iconPaddingValue),
                Triple(centerOffsetSlider, ACTION_CENTER_OFFSET, centerOffsetValue),
                Triple(centerWarpOffsetSlider, ACTION_CENTER_WARP_OFFSET, centerWarpOffsetValue)
            )

            for ((slider, prefKey, valueDisplay) in sliderConfigs) {

                slider?.apply {
                    // When nothing is stored, the slider keeps the value from the layout. Stored
                    // values come from this same slider, so they fall within its range as long as
                    // that range does not change.
                    value = sliderSettings.data.first()[prefKey] ?: value
                    // The Float is shown as is, so 12f displays as "12.0".
                    valueDisplay?.text = value.toString()

                    // The label follows the slider live during a drag, even though the value is
                    // stored only when the drag ends.
                    addOnChangeListener { _, value_, _ ->
                        valueDisplay?.text = value_.toString()
                    }

                    addOnSliderTouchListener(
                        createSliderTouchListener(
                            onSliderStateChanged = onSliderStateChanged,
                            scope = coroutineScope,
                            activity = activity,
                            configUpdateCallback = configUpdateCallback,
                            prefKeyName = prefKey.name
                        )
                    )
                }
            }
        }

        // Add reset button logic
        val resetToDefault: () -> Unit = {
            coroutineScope.launch {
                val sliderConfigs = listOf(
                    Triple(itemDiameterSlider, ACTION_ITEM_DIAMETER, itemDiameterValue),
                    Triple(initRadiusSlider, ACTION_ITEM_RADIUS, initRadiusValue),
                    Triple(itemWarpOffsetSlider, ACTION_ITEM_WARP_OFFSET, itemWarpOffsetValue),
                    Triple(iconPaddingSlider, ACTION_ICON_PADDING, iconPaddingValue),
                    Triple(centerOffsetSlider, ACTION_CENTER_OFFSET, centerOffsetValue),
                    Triple(centerWarpOffsetSlider, ACTION_CENTER_WARP_OFFSET, centerWarpOffsetValue)
                )
                // One edit removes all six slider keys and the dynamic-color key together. The
                // background colors are left as they are.
                activity.getSettingsStore().edit { prefs ->
                    for ((_, prefKey, _) in sliderConfigs) {
                        prefs.remove(prefKey)
                    }
                    prefs.remove(getPreferencesKey<Boolean>("ACTION_DYNAMIC_COLOR"))
                }
                for ((slider, _, valueDisplay) in sliderConfigs) {
                    slider?.let {
                        // The slider shows valueFrom, its range minimum, while the stored key is
                        // now absent.
                        it.value = it.valueFrom
                        valueDisplay?.text = it.value.toString()
                    }
                }
                // If the switch was on, this change fires its checked listener, which writes false
                // again and calls configUpdateCallback a second time.
                dynamicColorSwitch?.isChecked = false
                configUpdateCallback()
            }
        }

        bottomSheetDialog.findViewById<View>(com.evrorio.gesture_evo.R.id.resetButton)?.setOnClickListener {
            resetToDefault()
        }

        // Both background buttons share this one dialog instance.
        val colorPickerDialog: ColorPickerDialog =
            ColorPickerDialog.newBuilder()
                .setDialogType(ColorPickerDialog.TYPE_PRESETS)
                .setAllowPresets(true)
                .setShowAlphaSlider(true)
                .create()

        // Background color pickers for dark and light themes share one dialog
        bottomSheetDialog.findViewById<View>(com.evrorio.gesture_evo.R.id.darkBackgroundButton)?.apply {
            setOnClickListener {
                // Each click replaces the listener, so a chosen color is written to the key of
                // whichever button opened the dialog last.
                colorPickerDialog.setColorPickerDialogListener(
                    object : ColorPickerDialogListener {
                        override fun onColorSelected(dialogId: Int, newColor: Int) {
                            coroutineScope.launch {
                                // The color is stored as an Int, including the alpha that the
                                // alpha slider allows.
                                activity.getSettingsStore().edit { prefs ->
                                    prefs[ACTION_DARK_BACKGROUND_COLOR] = newColor
                                }
                                configUpdateCallback()
                            }
                        }

                        // Closing the dialog without choosing a color writes nothing.
                        override fun onDialogDismissed(dialogId: Int) {}
                    }
                )
                colorPickerDialog.show(
                    activity.supportFragmentManager,
                    "color-picker-dialog"
                )
            }
        }

        bottomSheetDialog.findViewById<View>(
            com.evrorio.gesture_evo.R.id.lightBackgroundButton
        )?.apply {
            setOnClickListener {
                // Same flow as the dark button, but the color goes to the light-background key.
                colorPickerDialog.setColorPickerDialogListener(
                    object : ColorPickerDialogListener {
                        override fun onColorSelected(dialogId: Int, newColor: Int) {
                            coroutineScope.launch {
                                activity.getSettingsStore().edit { prefs ->
                                    prefs[ACTION_LIGHT_BACKGROUND_COLOR] = newColor
                                }
                                configUpdateCallback()
                            }
                        }

                        override fun onDialogDismissed(dialogId: Int) {}
                    }
                )
                colorPickerDialog.show(
                    activity.supportFragmentManager,
                    "color-picker-dialog"
                )
            }
        }

        bottomSheetDialog.setOnShowListener { dialog ->
            val d = dialog as BottomSheetDialog
            val bottomSheet =
                d.findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)
            bottomSheet?.let {
                // The sheet takes the host window's height at the moment it is shown, so it opens
                // at full height.
                val windowHeight = activity.window.decorView.height
                val behavior = BottomSheetBehavior.from(it)
                it.layoutParams.height = windowHeight
                behavior.state = BottomSheetBehavior.STATE_EXPANDED // Expand fully
                behavior.isDraggable = true
                // With collapsing skipped and hiding allowed, dragging the expanded sheet down
                // hides it instead of stopping at a peek height.
                behavior.isSkipCollapsed = true // Prevent dragging to collapsed state
                behavior.isFitToContents = true
                behavior.isHideable = true // Allow hiding via drag
            }
        }
        // A tap outside the sheet does not close it, which guards against closing it by accident
        // while using the sliders.
        bottomSheetDialog.setCanceledOnTouchOutside(false)
        bottomSheetDialog.show()
        // The full-screen window size is applied after show(), so the dialog window spans the
        // whole screen.
        bottomSheetDialog.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
    }
}
