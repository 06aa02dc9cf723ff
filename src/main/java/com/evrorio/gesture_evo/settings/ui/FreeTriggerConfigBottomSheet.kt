/*
 * Builds and runs a bottom-sheet dialog that edits one free trigger in place. show() inflates the
 * layout, setupViews() copies the trigger's name, flags, position, size and quadrants into the
 * widgets, and each live edit writes every widget back through saveTriggerConfig(), which hands
 * the trigger to onSave. Angle changes are persisted directly through FreeTriggerDataManager.
 * Action editing goes through a gesture-type sheet, then an activity launched via the host's
 * launcher, whose callback reopens the type sheet. Every dismissal, including delete and cancel,
 * saves once more with onlyShowThisView false.
 */
package com.evrorio.gesture_evo.settings.ui

import android.content.Intent
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleCoroutineScope
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.slider.LabelFormatter
import com.google.android.material.slider.Slider
import com.evrorio.gesture_evo.R
import com.evrorio.gesture_evo.databinding.FreeTriggerConfigBottomsheetBinding
import com.evrorio.gesture_evo.gesture.config.FreeTriggerConfig
import com.evrorio.gesture_evo.gesture.config.FreeTriggerDataManager
import com.evrorio.gesture_evo.gesture.config.updateTrigger
import com.evrorio.gesture_evo.gesture.ui.GestureTypeEvent
import com.evrorio.gesture_evo.settings.FreeTriggerSettingsActivity
import com.evrorio.gesture_evo.settings.GestureAddActionActivity
import com.evrorio.gesture_evo.settings.SelectionGestureActionCallback
import com.evrorio.gesture_evo.utils.ActivationManager
import java.util.Locale
import kotlinx.coroutines.launch

class FreeTriggerConfigBottomSheet(
    private val activity: FreeTriggerSettingsActivity,
    private val coroutineScope: LifecycleCoroutineScope,
    private val trigger: FreeTriggerConfig,
    private val onSave: (FreeTriggerConfig, Boolean) -> Unit,
    private val onDelete: (FreeTriggerConfig) -> Unit,
) {

    /**
     * Both fields are only assigned in show(), so any method that touches them before show()
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var dialog: BottomSheetDialog
    private lateinit var binding: FreeTriggerConfigBottomsheetBinding

    /**
     * Order matters: binding must exist before setupViews() reads it, and the show listener must
     * be registered before dialog.show(), or the expanded-state setup would not run for this
     * showing.
     */
    fun show() {
        dialog =
            BottomSheetDialog(activity, R.style.ThemeOverlay_BottomSheetDialog_Scrollable)
        binding = FreeTriggerConfigBottomsheetBinding.inflate(activity.layoutInflater)
        dialog.setContentView(binding.root)
        setupViews()
        setupBottomSheetBehavior()
        dialog.show()
    }

    /**
     * Each slider gets its own listener object, and saving happens only when a drag ends, not on
     * every value change.
     */
    fun createSliderTouchListener() = object : Slider.OnSliderTouchListener {
        override fun onStartTrackingTouch(slider: Slider) {

        }

        override fun onStopTrackingTouch(slider: Slider) {
            saveTriggerConfig(true)
        }
    }

    fun createSliderLabelFormatter() = object : LabelFormatter {
        override fun getFormattedValue(value: Float): String {
            // toInt() truncates toward zero, so 47.8 shows as "47"; Locale.US keeps the digits
            // ASCII whatever the device locale is.
            return String.format(Locale.US, "%d", value.toInt())
        }
    }

    private fun setupViews() {
        binding.apply {
            // 基础配置
            nameInput.setText(trigger.name)
            // Each flag value read into a widget here is written back from that same widget in
            // saveTriggerConfig, so the two lists must stay paired.
            portraitChip.isChecked = trigger.getState(1)
            landscapeChip.isChecked = trigger.getState(2)
            blacklistChip.isChecked = trigger.getState(64)
            whitelistChip.isChecked = trigger.getState(32)

            // 位置和大小
            xPositionSlider.value = trigger.xRelativeValue
            xPositionSlider.addOnSliderTouchListener(createSliderTouchListener())
            yPositionSlider.value = trigger.yRelativeValue
            yPositionSlider.addOnSliderTouchListener(createSliderTouchListener())
            widthSlider.value = trigger.width.toFloat()
            widthSlider.setLabelFormatter(createSliderLabelFormatter())
            widthSlider.addOnSliderTouchListener(createSliderTouchListener())
            heightSlider.value = trigger.height.toFloat()
            heightSlider.setLabelFormatter(createSliderLabelFormatter())
            heightSlider.addOnSliderTouchListener(createSliderTouchListener())

            // 高级选项
            mirrorSwitch.isChecked = trigger.getState(128)
            feedbackSwitch.isChecked = trigger.getState(256)
            // The switch is greyed out when ActivationManager.isProfessionalEdition() is false,
            // but its checked state is still loaded and saved with the rest.
            feedbackSwitch.isEnabled = ActivationManager.isProfessionalEdition()

            pieConfigQuadrant.setQuadrantState(trigger.getQuadrant())

            actionButton.setOnClickListener {
                // The flow is that this sheet picks a gesture event, then startActionSelection
                // opens the action editor for that event's key.
                GestureTypeSelectBottomSheet(
                    activity,
                    coroutineScope,
                    trigger,
                    object : GestureTypeSelectCallback {
                        override fun onGestureEventSelected(gestureTypeEvent: GestureTypeEvent) {
                            startActionSelection(gestureTypeEvent)
                        }
                    }).show()

            }

            angleButton.setOnClickListener {
                GestureAngleConfigBottomSheet(
                    activity,
                    coroutineScope,
                    trigger,
                    object : GestureAngleConfigCallback {
                        override fun onAngleConfigChanged(configs: List<GestureAngleConfig>) {
                            // associate keys by gestureType, so if two configs share a type, the
                            // later one in the list wins.
                            val map = configs.associate {
                                it.gestureType to GestureAngleStorge(
                                    it.startAngle,
                                    it.endAngle
                                )
                            }
                            trigger.gestureAngleMap = map
                            // Angles skip onSave and are written straight to
                            // FreeTriggerDataManager on the lifecycle scope.
                            coroutineScope.launch {
                                FreeTriggerDataManager.updateTrigger(activity, trigger)
                            }
                        }
                    }).show()
            }

            // 管理列表按钮
            manageListButton.setOnClickListener {
                // This reads blacklistChip directly, so it reflects the current, possibly unsaved,
                // selection.
                if (blacklistChip.isChecked) {
                    showBlacklistSelection()
                } else {
                    showWhitelistSelection()
                }
            }


            // 底部按钮
            deleteButton.setOnClickListener {
                onDelete(trigger)
                // dismiss() fires the dismiss listener, so onSave(trigger, false) still runs after
                // onDelete.
                dialog.dismiss()
            }

            cancelButton.setOnClickListener {
                // Cancel does not discard edits, because the dismiss listener saves the widget
                // state anyway.
                dialog.dismiss()
            }


            // 设置实时保存监听器

            pieConfigQuadrant.onQuadrantClick = (object : OnQuadrantClick {
                override fun onQuadrantClick(quadrantClickedList: ArrayList<Boolean>) {
                    // saveTriggerConfig sets the quadrant again from the widget's own list, so
                    // both values must agree.
                    trigger.setQuadrant(quadrantClickedList)
                    saveTriggerConfig(true)
                }
            })

        }
    }

    private fun setupBottomSheetBehavior() {
        dialog.setOnShowListener { dialogInterface ->
            val bottomSheetDialog = dialogInterface as BottomSheetDialog
            val bottomSheet =
                bottomSheetDialog.findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)
            // If the design_bottom_sheet view is not found, the behavior settings are simply
            // skipped.
            bottomSheet?.let {
                // The final values leave the sheet fully expanded with no collapsed step, not
                // draggable and not hideable by swiping.
                BottomSheetBehavior.from(it).apply {
                    state = BottomSheetBehavior.STATE_EXPANDED
                    isDraggable = true
                    skipCollapsed = true
                    isFitToContents = true
                    isDraggable = false
                    isHideable = false
                }
            }
        }

        // Every path that closes the dialog ends here, so the last widget state is always saved
        // with onlyShowThisView false.
        dialog.setOnDismissListener { saveTriggerConfig(false) }
    }

    private fun showBlacklistSelection() {
        BlackListWithNoDBSelectAPPBottomSheet(
            activity,
            coroutineScope,
            object :
                BlackListWithNoDBSelectAPPBottomSheet.BlackListSelectAPPCallBack {
                override fun selectCompleted(blackList: List<String>) {
                    trigger.blackList = blackList
                    onSave(trigger, true)
                }
            },
            ArrayList(trigger.blackList)
        ).show()
    }

    private fun showWhitelistSelection() {
        BlackListWithNoDBSelectAPPBottomSheet(
            activity,
            coroutineScope,
            object :
                BlackListWithNoDBSelectAPPBottomSheet.BlackListSelectAPPCallBack {
                // The parameter is named blackList, but this instance of the shared picker returns
                // the whitelist, shown with a check icon.
                override fun selectCompleted(blackList: List<String>) {
                    trigger.whiteList = blackList
                    onSave(trigger, true)
                }
            },
            ArrayList(trigger.whiteList),
            ContextCompat.getDrawable(
                activity,
                R.drawable.baseline_check_24
            )
        ).show()
    }

    /**
     * onlyShowThisView is passed through untouched: true for live edits, false on dismissal.
     */
    private fun saveTriggerConfig(onlyShowThisView: Boolean) {
        // 更新 trigger 对象
        trigger.name = binding.nameInput.text.toString()
        trigger.setState(1, binding.portraitChip.isChecked)
        trigger.setState(2, binding.landscapeChip.isChecked)
        trigger.setState(64, binding.blacklistChip.isChecked)
        trigger.setState(32, binding.whitelistChip.isChecked)
        trigger.xRelativeValue = binding.xPositionSlider.value
        trigger.yRelativeValue = binding.yPositionSlider.value
        // Slider floats are truncated, so a width of 120.9 is stored as 120.
        trigger.width = binding.widthSlider.value.toInt()
        trigger.height = binding.heightSlider.value.toInt()
        trigger.setState(128, binding.mirrorSwitch.isChecked)
        trigger.setState(256, binding.feedbackSwitch.isChecked)
        trigger.setQuadrant(binding.pieConfigQuadrant.getQuadrantClickedList())

        // 调用保存回调
        onSave(trigger, onlyShowThisView)
    }

    fun startActionSelection(gestureTypeEvent: GestureTypeEvent) {
        val intent = Intent(activity, GestureAddActionActivity::class.java)
        // The action editor receives the trigger tag and the expected action key, plus editMode
        // and the existing action's JSON only when an action is already stored for that key.
        intent.putExtra("triggerActionMode", true)
        intent.putExtra("tag", trigger.tag)
        intent.putExtra(
            "expectItemTag",
            gestureTypeEvent.toActionKey()
        )
        val action = trigger.getGestureAction(gestureTypeEvent.toActionKey())
        if (action != null) {
            intent.putExtra("editMode", true)
            intent.putExtra(
                "item",
                action.toJson()
            )
        }
        // The callback is registered before launching, so the result of this launch reaches this
        // sheet's trigger and binding.
        registerSelectionLauncher()
        activity.actionSelectionLauncher.launch(intent)
    }

    private fun registerSelectionLauncher() {
        activity.selectionGestureActionCallback = (object : SelectionGestureActionCallback {
            override fun onSelected() {
                // After a selection, the trigger reloads its action list, then a simulated click
                // on actionButton reopens the gesture-type sheet for further edits.
                coroutineScope.launch {
                    trigger.updateGestureActionList(activity)
                    binding.actionButton.performClick()
                }
            }

        })

    }
}
