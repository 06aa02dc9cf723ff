/*
 * Builds and shows a full-screen bottom-sheet dialog for the sub-action layout settings: four
 * sliders with value labels and an auto-size switch. Setup runs in a coroutine that first reads
 * the stored SUB_AUTO_SIZE flag from the settings DataStore. It then wires the switch to save its
 * state, loads the slider values in a separate coroutine, binds the reset button, sizes the sheet
 * and shows the dialog. After a setting is saved, configUpdateCallback lets the caller refresh.
 */
package com.evrorio.gesture_evo.settings.ui

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.lifecycle.LifecycleCoroutineScope
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.materialswitch.MaterialSwitch
import com.google.android.material.slider.Slider
import com.google.android.material.textview.MaterialTextView
import com.evrorio.gesture_evo.R
import com.evrorio.gesture_evo.utils.DynamicColorCaptureActivity
import com.evrorio.gesture_evo.utils.getPreferencesKey
import com.evrorio.gesture_evo.utils.getSettingsStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Stores the auto-size flag, starts the color capture activity, waits, then runs the callback.
 */
private suspend fun saveSubAutoSizeAndNotify(
    store: DataStore<Preferences>,
    isChecked: Boolean,
    materialSwitch: MaterialSwitch,
    coroutineScope: LifecycleCoroutineScope,
    configUpdateCallback: () -> Unit
) {
    // edit suspends until the change is written, so the flag is stored before the activity starts.
    store.edit { preferences ->
        preferences[booleanPreferencesKey("SUB_AUTO_SIZE")] = isChecked
    }
    DynamicColorCaptureActivity.startActivity(materialSwitch.context, coroutineScope)
    // The callback runs no earlier than one second after the activity start is requested.
    delay(1000)
    // Runs the callback on the main thread whatever dispatcher the caller uses.
    withContext(Dispatchers.Main) {
        configUpdateCallback()
    }
}

/**
 * Silences the lint check about touch listeners that don't call performClick.
 */
@SuppressLint("ClickableViewAccessibility")
fun showSubActionConfigBottomSheet(
    activity: AppCompatActivity,
    coroutineScope: LifecycleCoroutineScope,
    configUpdateCallback: () -> Unit,
    onSliderStateChanged: ((String, Float, Boolean) -> Unit)? = null
) {
    val subActionConfigBottomSheetDialog = BottomSheetDialog(
        activity, R.style.ThemeOverlay_BottomSheetDialog_Scrollable
    )
    subActionConfigBottomSheetDialog.setContentView(R.layout.sub_action_config_bottomsheet)

    // findViewById returns null when an id is missing from the layout, so every view here is
    // nullable and is passed on as such.
    val itemDiameterSlider =
        subActionConfigBottomSheetDialog.findViewById<Slider>(R.id.itemDiameterSlider)
    val itemDiameterValue =
        subActionConfigBottomSheetDialog.findViewById<MaterialTextView>(R.id.itemDiameterValue)
    val initRadiusSlider =
        subActionConfigBottomSheetDialog.findViewById<Slider>(R.id.initRadiusSlider)
    val initRadiusValue =
        subActionConfigBottomSheetDialog.findViewById<MaterialTextView>(R.id.initRadiusValue)
    val itemWarpOffsetSlider =
        subActionConfigBottomSheetDialog.findViewById<Slider>(R.id.itemWarpOffsetSlider)
    val itemWarpOffsetValue =
        subActionConfigBottomSheetDialog.findViewById<MaterialTextView>(R.id.itemWarpOffsetValue)
    val iconPaddingSlider =
        subActionConfigBottomSheetDialog.findViewById<Slider>(R.id.iconPaddingSlider)
    val iconPaddingValue =
        subActionConfigBottomSheetDialog.findViewById<MaterialTextView>(R.id.iconPaddingValue)
    val autosizeSwitchView =
        subActionConfigBottomSheetDialog.findViewById<MaterialSwitch>(R.id.autoSizeSwitch)

    // The dialog is set up and shown only after the stored switch state has been read
    coroutineScope.launch {
        val dataStore = activity.getSettingsStore()

        autosizeSwitchView?.let {
            // first() suspends for one snapshot of the store, and auto-size defaults to on when
            // the key was never saved.
            it.isChecked = dataStore.data.first()[getPreferencesKey<Boolean>("SUB_AUTO_SIZE")] ?: true

            // The listener is attached after isChecked is set, so restoring the stored state does
            // not trigger a save.
            it.setOnCheckedChangeListener { _, isChecked ->
                coroutineScope.launch {
                    dataStore.saveKey("SUB_AUTO_SIZE", isChecked)
                    // The callback is started as its own coroutine only after saveKey has
                    // returned.
                    coroutineScope.launch {
                        configUpdateCallback.invoke()
                    }
                }
            }
        }

        // Launched separately, so the dialog is shown without waiting for the slider values to
        // load.
        coroutineScope.launch {
            loadSliderValues(
                activity,
                itemDiameterSlider,
                initRadiusSlider,
                itemWarpOffsetSlider,
                iconPaddingSlider,
                itemDiameterValue,
                onSliderStateChanged,
                coroutineScope,
                configUpdateCallback,
                initRadiusValue,
                itemWarpOffsetValue,
                iconPaddingValue
            )
        }

        // Captures the views so the reset button can restore every control and its label at once.
        val applyDefaultValues = {
            resetSubActionConfig(
                coroutineScope,
                activity,
                itemDiameterSlider,
                initRadiusSlider,
                itemWarpOffsetSlider,
                iconPaddingSlider,
                autosizeSwitchView,
                itemDiameterValue,
                initRadiusValue,
                itemWarpOffsetValue,
                iconPaddingValue,
                configUpdateCallback
            )
        }
        val btnReset = subActionConfigBottomSheetDialog.findViewById<View>(R.id.resetButton)
        btnReset?.setOnClickListener {
            applyDefaultValues()
        }

        // Runs once the dialog is on screen, when the decor view and sheet container have been
        // measured.
        subActionConfigBottomSheetDialog.setOnShowListener { dialog ->
            val bottomSheetDialog = dialog as BottomSheetDialog
            val bottomSheet = bottomSheetDialog.findViewById<FrameLayout>(
                com.google.android.material.R.id.design_bottom_sheet
            )

            if (bottomSheet != null) {
                val windowHeight = activity.window.decorView.height
                val behavior = BottomSheetBehavior.from(bottomSheet)
                // Makes the sheet as tall as the activity window. For example, a 2400 px decor
                // view gives a 2400 px sheet.
                bottomSheet.layoutParams.height = windowHeight
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
                behavior.isDraggable = true
                // With skipCollapsed, dragging down hides the sheet instead of stopping at a peek
                // height.
                behavior.skipCollapsed = true
                behavior.isFitToContents = true
                behavior.isHideable = true
            }
        }

        // Only outside taps are blocked. Dragging the sheet down or pressing back can still close
        // it.
        subActionConfigBottomSheetDialog.setCanceledOnTouchOutside(false)
        subActionConfigBottomSheetDialog.show()
        // The window size is set after show(), so the dialog fills the screen.
        subActionConfigBottomSheetDialog.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
    }
}

/**
 * Builds a SliderTouchListener for the preference key of one slider, passing the arguments in the
 * constructor's own order.
 */
private fun createSliderTouchListener(
    onSliderStateChanged: (String, Float, Boolean) -> Unit,
    coroutineScope: LifecycleCoroutineScope,
    activity: AppCompatActivity,
    configUpdateCallback: () -> Unit,
    key: String
) = SliderTouchListener(
    onSliderStateChanged,
    key, coroutineScope, activity, configUpdateCallback
)
