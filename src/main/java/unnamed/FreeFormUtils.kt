/*
 * Computes the on-screen rectangle for a free-form window from four per-orientation dp settings
 * held in a Preferences DataStore. getRect reads the display orientation once and passes it to the
 * four getters, each of which reads the store and falls back to a built-in default. The dp values
 * become pixels and are shifted down by the status bar height. On MIUI with version 130 or higher
 * the size is scaled up by fixed divisors.
 */
package unnamed

import android.content.Context
import android.content.res.Configuration
import android.graphics.Rect
import android.util.Log

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.intPreferencesKey

import com.evrorio.gesture_evo.settings.FreeFormSettingsActivity
import com.evrorio.gesture_evo.utils.Rom
import com.evrorio.gesture_evo.utils.ScreenUtil
import com.evrorio.gesture_evo.utils.getDp2px

import kotlinx.coroutines.flow.first

object FreeFormUtils {
    /***
     * @param forcePortrait 目前未使用，方向始终跟随当前显示方向
     */
    suspend fun getRect(context: Context,settingsStore: DataStore<Preferences>, forcePortrait: Boolean? = null): Rect {
        val statusBarHeight = ScreenUtil.getStatusBarHeight(context,false)
        // The same orientation goes to all four getters, so every value comes from one
        // orientation's settings.
        val orientation = ScreenUtil.getDisplayOrientation(context)
        // Each setting is passed through getDp2px and then truncated to Int before any further
        // arithmetic.
        val left = getLeft(orientation,settingsStore).getDp2px().toInt()
        val top = getTop(orientation,settingsStore).getDp2px().toInt()
        val width = getWidth(orientation,settingsStore).getDp2px().toInt()
        val height = getHeight(orientation,settingsStore).getDp2px().toInt()
        Log.d("TAG", "getRect: $left, $top, $width, $height")
        val romRet = Rom.checkRom(context)
        // Only this branch divides the size by a constant; every other ROM gets exactly left +
        // width by top + height.
        return  if (romRet.type == Rom.RomType.MIUI && romRet.version >= 130){
            if (orientation == Configuration.ORIENTATION_PORTRAIT) { // 竖屏
                // Example: left 100, width 300 gives right (100 + 300 / 0.7).toInt() = (100 +
                // 428.57).toInt() = 528.
                Rect(
                    left,     // 左
                    top+statusBarHeight,  // 上
                    (left + width / 0.7).toInt(),   // 右
                    (top + height / 0.7).toInt()+statusBarHeight  // 下
                )
            }else {
                // 横屏
                Rect(
                    left+statusBarHeight,     // 左
                    top+statusBarHeight,  // 上
                    (left + width / 0.5).toInt(),   // 右
                    (top + height / 0.57).toInt()+statusBarHeight  // 下
                )
            }
        }else {
            Rect(
                left,     // 左
                top+statusBarHeight,  // 上
                left + width ,   // 右
                top +height + statusBarHeight  // 下
            )
        }
    }
    /**
     * Each getter makes its own read of the store, so getRect reads it four times.
     */
    suspend fun getWidth(orientation: Int, settingsStore: DataStore<Preferences>): Int {
        // The portrait and landscape defaults differ, and a default is used only when the key has
        // no stored value.
        val defaultValue = if (orientation == Configuration.ORIENTATION_PORTRAIT) 230 else 200
        val key = FreeFormSettingsActivity.getSettingsKey("freeform_width_dp", orientation)
        // first() suspends until the store emits its current snapshot and then stops collecting.
        val preferences = settingsStore.data.first()
        return preferences[intPreferencesKey(key)] ?: defaultValue
    }
    suspend fun getHeight(orientation: Int, settingsStore: DataStore<Preferences>): Int {
        val defaultValue = if (orientation == Configuration.ORIENTATION_PORTRAIT) 380 else 300
        val key = FreeFormSettingsActivity.getSettingsKey("freeform_height_dp", orientation)
        val preferences = settingsStore.data.first()
        return preferences[intPreferencesKey(key)] ?: defaultValue
    }
    suspend fun getLeft(orientation: Int, settingsStore: DataStore<Preferences>): Int {
        val defaultValue = if (orientation == Configuration.ORIENTATION_PORTRAIT) 70 else 550
        val key = FreeFormSettingsActivity.getSettingsKey("freeform_left_margin_dp", orientation)
        val preferences = settingsStore.data.first()
        return preferences[intPreferencesKey(key)] ?: defaultValue
    }
    suspend fun getTop(orientation: Int, settingsStore: DataStore<Preferences>): Int {
        val defaultValue = if (orientation == Configuration.ORIENTATION_PORTRAIT) 250 else 30
        val key = FreeFormSettingsActivity.getSettingsKey("freeform_top_margin_dp", orientation)
        val preferences = settingsStore.data.first()
        return preferences[intPreferencesKey(key)] ?: defaultValue
    }
}
