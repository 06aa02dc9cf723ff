/*
 * Settings screen for freeform windows. The window rectangle is kept per screen orientation under
 * getSettingsKey(base, orientation), where orientation is a Configuration.ORIENTATION_* value, the
 * same one FreeFormUtils.getRect reads with. The direction buttons set _orientation, whose
 * collector reloads the views; the size switch shows the rectangle, and each finished drag is
 * saved. The freeform code and the Mi window switch are stored in the settings DataStore; with the
 * Mi window on, the size cannot be adjusted.
 */
package com.evrorio.gesture_evo.settings

import android.content.res.Configuration
import android.graphics.RectF
import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.evrorio.gesture_evo.databinding.ActivityFreeFormSettingsBinding
import com.evrorio.gesture_evo.settings.ui.ResizableRectangleView
import com.evrorio.gesture_evo.utils.PreferencesKeys
import com.evrorio.gesture_evo.utils.ScreenUtil
import com.evrorio.gesture_evo.utils.dp2px
import com.evrorio.gesture_evo.utils.px2dp
import com.evrorio.gesture_evo.utils.settingsStore
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import unnamed.FreeFormUtils

class FreeFormSettingsActivity : AppCompatActivity() {

    lateinit var binding: ActivityFreeFormSettingsBinding
    /**
     * The orientation being edited, as a Configuration.ORIENTATION_* value; onCreate and the
     * direction buttons set it.
     */
    val _orientation = MutableStateFlow(Configuration.ORIENTATION_PORTRAIT)
    /**
     * Mirrors the stored use_mi_window flag; SizeAdjustmentStateCollector collects it.
     */
    private val _sizeAdjustmentDisabled = MutableStateFlow(false)
    /**
     * Usable only after onCreate has assigned binding.
     */
    val resizableRectangle get() = binding.resizableRectangle

    // -1 不覆盖, 由 Rom.getFreeFormCode 按系统判断
    private val itemsCode = arrayOf(-1, 5, 100, 102, 106)
    /**
     * Kept in step with itemsCode: dropdown position i shows itemsName[i] and saves itemsCode[i].
     */
    private val itemsName = arrayOf("自动", "标准 (5)", "OPPO (100)", "华为 (102)", "VIVO (106)")

    companion object {
        // For base "width" and ORIENTATION_LANDSCAPE, which is 2, the key is "width_2".
        fun getSettingsKey(base: String, orientation: Int) = "${base}_$orientation"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityFreeFormSettingsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.toolbar.setNavigationIcon(androidx.appcompat.R.drawable.abc_ic_ab_back_material)
        binding.toolbar.setNavigationOnClickListener { finish() }

        // Set before the collectors start, so their first value is already the real orientation
        // and not the portrait default.
        _orientation.value = ScreenUtil.getDisplayOrientation(this)
        binding.dropdownAutoComplete.setAdapter(
            ArrayAdapter(this, android.R.layout.simple_dropdown_item_1line, itemsName)
        )
        setupListeners()
        // 打开"自定义小窗大小"后才显示方框
        resizableRectangle.visibility = View.INVISIBLE
        // Each collector needs its own coroutine because collecting a StateFlow never returns.
        lifecycleScope.launch { _orientation.collect(DirectionStateCollector(this@FreeFormSettingsActivity)) }
        lifecycleScope.launch { _sizeAdjustmentDisabled.collect(SizeAdjustmentStateCollector(this@FreeFormSettingsActivity)) }
    }

    private fun setupListeners() {
        binding.directionButtons.addOnButtonCheckedListener { _, checkedId, isChecked ->
            if (!isChecked) return@addOnButtonCheckedListener
            _orientation.value = if (checkedId == binding.directionButtonPortrait.id) {
                Configuration.ORIENTATION_PORTRAIT
            } else {
                Configuration.ORIENTATION_LANDSCAPE
            }
        }
        binding.enableSizeChange.setOnCheckedChangeListener { _, isChecked ->
            resizableRectangle.visibility = if (isChecked) View.VISIBLE else View.INVISIBLE
        }
        // Saving suspends, so each change starts its own coroutine in lifecycleScope.
        resizableRectangle.onRectangleChangeListener = ResizableRectangleView.OnRectangleChangeListener { rect ->
            lifecycleScope.launch { RectangleChangedSaver(this@FreeFormSettingsActivity, rect).save() }
        }
        binding.resetSizeButton.setOnClickListener {
            lifecycleScope.launch { restoreFreeFormRect() }
        }
        binding.dropdownAutoComplete.setOnItemClickListener { _, _, position, _ ->
            lifecycleScope.launch { saveDropdownCode(itemsCode, position) }
        }
        binding.useMiWindowSwitch.setOnCheckedChangeListener { _, isChecked ->
            lifecycleScope.launch { saveMiWindowSetting(isChecked) }
        }
    }

    /**
     * Loads the rectangle of the current orientation on a screen of that orientation's shape, and
     * the stored freeform code and Mi window switch.
     */
    suspend fun initializeViews() {
        // Read once, so the whole load uses one orientation even if a button changes _orientation
        // meanwhile.
        val orientation = _orientation.value
        val w = ScreenUtil.getScreenRealWidth(this).toFloat()
        val h = ScreenUtil.getScreenRealHeight(this).toFloat()
        // The screen shape follows the chosen orientation, not the way the device is held: a
        // 1080×2400 screen is given as 1080 wide and 2400 high for portrait, and 2400×1080 for
        // landscape.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            resizableRectangle.setScreenSize(minOf(w, h), maxOf(w, h))
        } else {
            resizableRectangle.setScreenSize(maxOf(w, h), minOf(w, h))
        }
        // The values from FreeFormUtils go through dp2px before the rectangle is built;
        // updateSizeInfoText shows them again through px2dp.
        val left = FreeFormUtils.getLeft(orientation, settingsStore).dp2px
        val top = FreeFormUtils.getTop(orientation, settingsStore).dp2px
        val rect = RectF(
            left,
            top,
            left + FreeFormUtils.getWidth(orientation, settingsStore).dp2px,
            top + FreeFormUtils.getHeight(orientation, settingsStore).dp2px
        )
        resizableRectangle.setRectangle(rect)
        updateSizeInfoText(rect)

        val settings = settingsStore.data.first()
        // An unset code reads as -1. A stored code not in itemsCode, say 7, makes indexOf return
        // -1; coerceAtLeast turns that into 0, so the dropdown shows itemsName[0].
        val code = settings[PreferencesKeys.intKey("freeform_code")] ?: -1
        // The false argument keeps the dropdown from filtering its list to the text just set.
        binding.dropdownAutoComplete.setText(itemsName[itemsCode.indexOf(code).coerceAtLeast(0)], false)
        binding.useMiWindowSwitch.isChecked = settings[PreferencesKeys.booleanKey("use_mi_window")] ?: false
        // Reads the same use_mi_window key as the switch, so the flag matches what the switch
        // shows.
        updateSizeAdjustmentDisabledState()
    }

    /**
     * Takes the rectangle in pixels and shows its size and position in dp.
     */
    fun updateSizeInfoText(rect: RectF) {
        binding.sizeInfoText.text =
            "宽 ${rect.width().px2dp} dp, 高 ${rect.height().px2dp} dp, 左 ${rect.left.px2dp} dp, 上 ${rect.top.px2dp} dp"
    }

    /**
     * False when the key is unset. StateFlow ignores a value equal to the current one, so the
     * collector hears only real changes.
     */
    suspend fun updateSizeAdjustmentDisabledState() {
        _sizeAdjustmentDisabled.value =
            settingsStore.data.first()[PreferencesKeys.booleanKey("use_mi_window")] ?: false
    }
}
