/*
 * Holds the settings for the fixed trigger areas at the screen edges: which trigger modes are on,
 * whether each corner position is enabled, and each position's size and offset in pixels. The
 * constructor fills in the enabled flags and sizes, so an instance can be used before anything is
 * loaded. loadFromDataStore then overwrites them from the settings store for one screen
 * orientation. Sizes are kept in the store as dp and converted to pixels with getDp2px. Callers
 * read the public fields and maps after the suspend load has returned.
 */
package com.evrorio.gesture_evo.gesture.config

import android.content.Context
import com.evrorio.gesture_evo.settings.GestureSettingsActivity
import com.evrorio.gesture_evo.utils.getDp2px
import com.evrorio.gesture_evo.utils.getPreferencesKey
import com.evrorio.gesture_evo.utils.getSettingsStore
import com.evrorio.gesture_evo.utils.ScreenUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext

class TriggerFixedConfig{
    val tag = "TriggerFloatingFixed"
    var flagSweep = true
    var flagClick = false
    var flagClickThrough = false
    val cornerEnabled = mutableMapOf<CornerPos, Boolean>()
    /**
     * Each Pair is (width, height) in pixels, the order used both in init and in
     * loadFromDataStore.
     */
    val cornerDimensions = mutableMapOf<CornerPos, Pair<Float, Float>>()
    /**
     * Stays empty until loadFromDataStore runs; after that, only LV and RV can hold non-zero
     * offsets.
     */
    val cornerOffsets = mutableMapOf<CornerPos, Int>()

    init {
        // 默认初始化
        CornerPos.entries.forEach { cornerEnabled[it] = true }
        // Only the two horizontal and two vertical positions get sizes; any other CornerPos entry
        // gets no dimension entry, so a lookup for it returns null.
        CornerPos.entries.forEach { pos ->
            when (pos) {
                CornerPos.LH, CornerPos.RH ->
                    cornerDimensions[pos] = Pair(getDp2px(50f), getDp2px(15f))
                CornerPos.LV, CornerPos.RV ->
                    cornerDimensions[pos] = Pair(getDp2px(15f), getDp2px(70f))
                else -> {}
            }
        }
    }

    suspend fun loadFromDataStore(
        context: Context,
        orientation: Int
    ) {
        withContext(Dispatchers.IO) {
            // An orientation of 0 means the current display orientation is used; any other value
            // is taken as given. The result picks which orientation-specific keys are read below.
            val screenMode =
                if (orientation == 0) ScreenUtil.getDisplayOrientation(context) else orientation
            val prefKey = context.getSettingsStore()
            val isSweep = getPreferencesKey<Boolean>("trigger_mode_sweep")
            // Each read takes a fresh first() snapshot of the store, and a missing key falls back
            // to the value after ?:. The three mode flags use plain keys, so they are shared by
            // all orientations.
            flagSweep = (prefKey.data.first()[isSweep] ?: true)
            val isFlagClick = getPreferencesKey<Boolean>("trigger_mode_click")
            flagClick = (prefKey.data.first()[isFlagClick] ?: false)
            val isFlagClickThrough = getPreferencesKey<Boolean>("trigger_click_trough")
            flagClickThrough = (prefKey.data.first()[isFlagClickThrough] ?: false)

            val leftH = getPreferencesKey<Boolean>(
                GestureSettingsActivity.getSettingsKey("trigger_left_horizontal", screenMode)
            )
            cornerEnabled[CornerPos.LH] = (prefKey.data.first()[leftH] ?: true)
            val rightH = getPreferencesKey<Boolean>(
                GestureSettingsActivity.getSettingsKey("trigger_right_horizontal", screenMode)
            )
            cornerEnabled[CornerPos.RH] = (prefKey.data.first()[rightH] ?: true)
            val leftV = getPreferencesKey<Boolean>(
                GestureSettingsActivity.getSettingsKey("trigger_left_vertical", screenMode)
            )
            cornerEnabled[CornerPos.LV] = (prefKey.data.first()[leftV] ?: true)
            val rightV = getPreferencesKey<Boolean>(
                GestureSettingsActivity.getSettingsKey("trigger_right_vertical", screenMode)
            )
            cornerEnabled[CornerPos.RV] = (prefKey.data.first()[rightV] ?: true)

            // 尺寸
            val height_H = getPreferencesKey<Int>(
                GestureSettingsActivity.getSettingsKey("height_horizontal", screenMode)
            )
            // Stored sizes are dp integers. These defaults (horizontal 50 wide by 25 high,
            // vertical 25 wide by 50 high) differ from the constructor's, so LH is 50x15 dp before
            // a load but 50x25 dp after loading from an empty store.
            val height_h = (prefKey.data.first()[height_H] ?: 25)
            val width_H = getPreferencesKey<Int>(
                GestureSettingsActivity.getSettingsKey("width_horizontal", screenMode)
            )
            val width_h = (prefKey.data.first()[width_H] ?: 50)
            val height_V = getPreferencesKey<Int>(
                GestureSettingsActivity.getSettingsKey("height_vertical", screenMode)
            )
            val height_v = (prefKey.data.first()[height_V] ?: 50)
            val width_v = getPreferencesKey<Int>(
                GestureSettingsActivity.getSettingsKey("width_vertical", screenMode)
            )
            val width_V = (prefKey.data.first()[width_v] ?: 25)

            // Left and right share one size per axis, with width first and height second.
            cornerDimensions[CornerPos.LH] =
                Pair(getDp2px(width_h.toFloat()), getDp2px(height_h.toFloat()))
            cornerDimensions[CornerPos.RH] =
                Pair(getDp2px(width_h.toFloat()), getDp2px(height_h.toFloat()))
            cornerDimensions[CornerPos.LV] =
                Pair(getDp2px(width_V.toFloat()), getDp2px(height_v.toFloat()))
            cornerDimensions[CornerPos.RV] =
                Pair(getDp2px(width_V.toFloat()), getDp2px(height_v.toFloat()))
            // 偏移量
            val offset = getPreferencesKey<Int>(
                GestureSettingsActivity.getSettingsKey("offset_vertical", screenMode)
            )
            val offsetVertical = (prefKey.data.first()[offset] ?: 0)
            // The single vertical offset is applied to both side positions; toInt truncates the
            // converted value, so 2.75 px becomes 2.
            cornerOffsets[CornerPos.LV] = getDp2px(offsetVertical.toFloat()).toInt()
            cornerOffsets[CornerPos.RV] = getDp2px(offsetVertical.toFloat()).toInt()
            // Horizontal positions always get offset 0, whatever the stored settings say.
            cornerOffsets[CornerPos.LH] = 0
            cornerOffsets[CornerPos.RH] = 0
        }
    }
}
