/*
 * Builds and shows a full-height bottom sheet that edits one gesture action configuration, chosen
 * by tag and by whether it is a sub-configuration. The config is read once inside a coroutine, and
 * that single object is shared by every slider, the switch and the reset button, which change it
 * in place. Each slider shows a dp value from getPx2dp and writes back through getDp2px. Saving
 * happens only when a drag ends, the switch flips or reset runs, and configUpdateCallback follows
 * each save except the switch's.
 */
package com.evrorio.gesture_evo.settings.ui

import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LifecycleCoroutineScope
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.slider.LabelFormatter
import com.google.android.material.slider.Slider
import com.evrorio.gesture_evo.R
import com.evrorio.gesture_evo.databinding.ActionConfigBottomsheetBinding
import com.evrorio.gesture_evo.gesture.config.GestureActionDataManager
import com.evrorio.gesture_evo.utils.getDp2px
import com.evrorio.gesture_evo.utils.getPx2dp
import java.util.Locale
import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The slider's floating label shows the value cut to an integer, so it matches the number in the
 * text view beside it.
 */
fun createSliderLabelFormatter(): LabelFormatter {
    return object: LabelFormatter {
        override fun getFormattedValue(value: Float): String {
            // 截断为整数字符串
            return String.format(Locale.US, "%d", value.toInt())
        }
    }
}

/**
 * Used both for the first fill from the loaded config and after reset, so a stored size outside
 * the slider's range never reaches Slider.value, which rejects values outside valueFrom..valueTo.
 */
fun setSliderValueSafely(slider: Slider, value: Float, valueText: TextView) {
    // For a range of 0..100, 130 becomes 100 and -5 becomes 0; values already in range pass
    // through unchanged.
    val clampedValue = max(slider.valueFrom, min(slider.valueTo, value))
    slider.value = clampedValue
    // The label is set from the clamped value, not the requested one, so the text always matches
    // the thumb.
    valueText.text = clampedValue.toInt().toString()
}

fun showActionConfigBottomSheet(
    activity: AppCompatActivity,
    tag: String,
    isSubConfig: Boolean,
    coroutineScope: LifecycleCoroutineScope,
    configUpdateCallback: () -> Unit,
    onSliderStateChanged: ((sliderType: String, value: Float, isTracking: Boolean) -> Unit)? = null
) {
    val bottomSheetDialog =
        BottomSheetDialog(activity, R.style.ThemeOverlay_BottomSheetDialog_Scrollable)
    val binding = ActionConfigBottomsheetBinding.inflate(activity.layoutInflater)
    bottomSheetDialog.setContentView(binding.root)

    // A sub-configuration gets the follow switch and no offset controls; a main configuration gets
    // the reverse. The offset sliders are still filled and wired below in both cases, and reset
    // still changes both offsets.
    if (isSubConfig) {
        binding.autoSizeSwitch.visibility = View.VISIBLE
        binding.offsetX.visibility = View.GONE
        binding.offsetXSlider.visibility = View.GONE
        binding.offsetY.visibility = View.GONE
        binding.offsetYSlider.visibility = View.GONE
    } else {
        binding.autoSizeSwitch.visibility = View.GONE
        binding.offsetX.visibility = View.VISIBLE
        binding.offsetXSlider.visibility = View.VISIBLE
        binding.offsetY.visibility = View.VISIBLE
        binding.offsetYSlider.visibility = View.VISIBLE
    }

    // 异步加载配置+设置滑条
    coroutineScope.launch {
        // This one config object stays alive for the whole dialog; every listener below captures
        // it, so the last change from any control is what the next save writes.
        val config = GestureActionDataManager.readActionConfig(activity, tag, isSubConfig)

        // Local so that it can capture config and onSliderStateChanged without passing them in.
        fun createSliderChangeListener(
            setText: (String) -> Unit,
            setConfigValue: (Float) -> Unit
        ): Slider.OnChangeListener {
            // Runs for user drags and for code-driven value changes alike, so the reset path's
            // setSliderValueSafely calls also rewrite config and report to onSliderStateChanged.
            return Slider.OnChangeListener { _, value, _ ->
                 setText(
                    value.toInt().toString()
                )
                // This only changes the in-memory config; nothing is stored until the touch ends.
                setConfigValue(value)
                // Each report passes isTracking true, and the only false comes from
                // onStopTrackingTouch.
                onSliderStateChanged?.invoke("slider", value, true)
            }
        }

        fun createSliderTouchListener(): Slider.OnSliderTouchListener {
            return object : Slider.OnSliderTouchListener {
                override fun onStartTrackingTouch(slider: Slider) {
                    onSliderStateChanged?.invoke("slider", slider.value, true)
                }

                override fun onStopTrackingTouch(slider: Slider) {
                    onSliderStateChanged?.invoke("slider", slider.value, false)
                    // The config is stored once per finished drag, not on every step, and the
                    // caller is told only after the save has returned.
                    coroutineScope.launch {
                        GestureActionDataManager.saveActionConfig(
                            activity, tag, config, isSubConfig
                        )
                        withContext(Dispatchers.Main) {
                            configUpdateCallback()
                        }
                    }
                }
            }
        }

        // Slider item_diameter
        setSliderValueSafely(
            binding.itemDiameterSlider, getPx2dp(config.itemDiameter), binding.itemDiameterValue
        )
        // Listeners are added after the first setSliderValueSafely call, so loading the saved
        // value does not trigger a write back or an onSliderStateChanged report.
        binding.itemDiameterSlider.addOnChangeListener(
            createSliderChangeListener(
                {
                    binding.itemDiameterValue.text = it
                },
                { config.itemDiameter = getDp2px(it) }
            ))
        // Each slider gets its own touch listener, but all of them save the same shared config,
        // which includes changes made on other sliders.
        binding.itemDiameterSlider.addOnSliderTouchListener(createSliderTouchListener())
        binding.itemDiameterSlider.setLabelFormatter(createSliderLabelFormatter())

        // Slider init_radius
        setSliderValueSafely(
            binding.initRadiusSlider, getPx2dp(config.initRadius), binding.initRadiusValue
        )
        binding.initRadiusSlider.addOnChangeListener(
            createSliderChangeListener(
                { binding.initRadiusValue.text = it },
                { config.initRadius = getDp2px(it) }
            ))
        binding.initRadiusSlider.addOnSliderTouchListener(createSliderTouchListener())
        binding.initRadiusSlider.setLabelFormatter(createSliderLabelFormatter())

        // Slider item_warp_offset
        setSliderValueSafely(
            binding.itemWarpOffsetSlider, getPx2dp(config.itemWarpOffset), binding.itemWarpOffsetValue
        )
        binding.itemWarpOffsetSlider.addOnChangeListener(
            createSliderChangeListener(
                { binding.itemWarpOffsetValue.text = it },
                { config.itemWarpOffset = getDp2px(it) }
            ))
        binding.itemWarpOffsetSlider.addOnSliderTouchListener(createSliderTouchListener())
        binding.itemWarpOffsetSlider.setLabelFormatter(createSliderLabelFormatter())

        // Slider icon_padding
        setSliderValueSafely(
            binding.iconPaddingSlider, getPx2dp(config.iconPadding), binding.iconPaddingValue
        )
        binding.iconPaddingSlider.addOnChangeListener(
            createSliderChangeListener(
                { binding.iconPaddingValue.text = it },
                { config.iconPadding = getDp2px(it) }
            ))
        binding.iconPaddingSlider.addOnSliderTouchListener(createSliderTouchListener())
        binding.iconPaddingSlider.setLabelFormatter(createSliderLabelFormatter())

        // Slider icon_corner_radius
        setSliderValueSafely(
            binding.iconCornerRadiusSlider, getPx2dp(config.iconCornerRadius), binding.iconCornerRadiusValue
        )
        binding.iconCornerRadiusSlider.addOnChangeListener(
            createSliderChangeListener(
                { binding.iconCornerRadiusValue.text = it },
                { config.iconCornerRadius = getDp2px(it) }
            ))
        binding.iconCornerRadiusSlider.addOnSliderTouchListener(createSliderTouchListener())
        binding.iconCornerRadiusSlider.setLabelFormatter(createSliderLabelFormatter())

        // Slider offsetX
        setSliderValueSafely(
            binding.offsetXSlider, getPx2dp(config.actionOffsetX), binding.offsetXValue
        )
        binding.offsetXSlider.addOnChangeListener(
            createSliderChangeListener(
                { binding.offsetXValue.text = it },
                { config.actionOffsetX = getDp2px(it) }
            ))
        binding.offsetXSlider.addOnSliderTouchListener(createSliderTouchListener())
        binding.offsetXSlider.setLabelFormatter(createSliderLabelFormatter())

        // Slider actionOffsetY
        setSliderValueSafely(
            binding.offsetYSlider, getPx2dp(config.actionOffsetY), binding.offsetYValue
        )
        binding.offsetYSlider.addOnChangeListener(
            createSliderChangeListener(
                {
                    binding.offsetYValue.text = it
                },
                { config.actionOffsetY = getDp2px(it) }
            ))
        binding.offsetYSlider.addOnSliderTouchListener(createSliderTouchListener())
        binding.offsetYSlider.setLabelFormatter(createSliderLabelFormatter())

        // MaterialSwitch autoSizeSwitch
        binding.autoSizeSwitch.isChecked = config.subActionFollowConfig
        // Saves right away without calling configUpdateCallback.
        binding.autoSizeSwitch.setOnCheckedChangeListener { _, isChecked ->
            config.subActionFollowConfig = isChecked
            coroutineScope.launch {
                GestureActionDataManager.saveActionConfig(
                    activity, tag, config, isSubConfig
                )
            }
        }
        // Reset changes only the seven size and offset fields; subActionFollowConfig keeps its
        // current value.
        binding.resetButton.setOnClickListener {
            coroutineScope.launch {
                config.apply {
                    // Defaults are given in dp and stored through getDp2px, the same conversion
                    // the sliders use when writing.
                    itemDiameter = getDp2px(55F)
                    initRadius = getDp2px(130F)
                    itemWarpOffset = getDp2px(10F)
                    iconPadding = getDp2px(10F)
                    iconCornerRadius = getDp2px(25F)
                    actionOffsetX = getDp2px(30F)
                    actionOffsetY = getDp2px(30F)
                }
                // The sliders are moved before the save. Their change listeners fire and rewrite
                // config from the clamped slider values, so if a default falls outside a slider's
                // range, the saved value is the clamped one.
                withContext(Dispatchers.Main) {
                    setSliderValueSafely(
                        binding.itemDiameterSlider, getPx2dp(config.itemDiameter), binding.itemDiameterValue
                    )
                    setSliderValueSafely(
                        binding.initRadiusSlider, getPx2dp(config.initRadius), binding.initRadiusValue
                    )
                    setSliderValueSafely(
                        binding.itemWarpOffsetSlider, getPx2dp(config.itemWarpOffset), binding.itemWarpOffsetValue
                    )
                    setSliderValueSafely(
                        binding.iconPaddingSlider, getPx2dp(config.iconPadding), binding.iconPaddingValue
                    )
                    setSliderValueSafely(
                        binding.iconCornerRadiusSlider, getPx2dp(config.iconCornerRadius), binding.iconCornerRadiusValue
                    )
                    setSliderValueSafely(
                        binding.offsetXSlider, getPx2dp(config.actionOffsetX), binding.offsetXValue
                    )
                    setSliderValueSafely(
                        binding.offsetYSlider, getPx2dp(config.actionOffsetY), binding.offsetYValue
                    )
                }
                // Save config
                GestureActionDataManager.saveActionConfig(
                    activity, tag, config, isSubConfig
                )
                // configUpdateCallback runs only after saveActionConfig returns, so the caller is
                // notified once the new values have been saved.
                withContext(Dispatchers.Main) {
                    configUpdateCallback()
                }
            }
        }
    }

    // BottomSheet的行为
    bottomSheetDialog.setOnShowListener { dialog ->
        val bottomSheetDialog = dialog as BottomSheetDialog
        // The container id comes from the Material library's own bottom sheet layout, so the sheet
        // is the library's standard frame.
        val bottomSheet = bottomSheetDialog.findViewById<FrameLayout>(
            com.google.android.material.R.id.design_bottom_sheet
        )
        bottomSheet?.let {
            val decorView = activity.window.decorView
            // The sheet takes the activity's full decor height in pixels as measured at the moment
            // of showing.
            val screenHeight = decorView.height
            val behavior = BottomSheetBehavior.from(it)
            val layoutParams = it.layoutParams
            layoutParams.height = screenHeight
            // With skipCollapsed and STATE_EXPANDED, the sheet opens fully; when dragged down it
            // hides rather than stopping at a peek height.
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
            behavior.isDraggable = true
            behavior.skipCollapsed = true
            behavior.setFitToContents(true)
            // Hiding stays allowed, so dragging down still dismisses the sheet even though outside
            // taps are disabled below.
            behavior.isHideable = true
        }
    }

    // CanceledOnTouchOutside & Show & Size
    bottomSheetDialog.setCanceledOnTouchOutside(false)
    bottomSheetDialog.show()
    // Runs after show so the dialog window takes the whole screen, letting the full-height sheet
    // fit.
    bottomSheetDialog.window?.setLayout(
        WindowManager.LayoutParams.MATCH_PARENT,
        WindowManager.LayoutParams.MATCH_PARENT
    )
}
