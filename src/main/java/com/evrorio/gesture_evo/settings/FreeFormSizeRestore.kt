/*
 * Resets the freeform rectangle for the current orientation by removing its four stored dp values
 * and then reading them back through FreeFormUtils, converting to pixels and passing the result to
 * the resizable overlay and the size text.
 */
package com.evrorio.gesture_evo.settings

import android.graphics.RectF
import android.view.View

import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.floatPreferencesKey

import com.evrorio.gesture_evo.utils.dp2px
import com.evrorio.gesture_evo.utils.settingsStore

import unnamed.FreeFormUtils

// Drops the saved freeform bounds for the current orientation and shows the resulting rectangle again
suspend fun FreeFormSettingsActivity.restoreFreeFormRect() {
    // Keys combine a base name with _orientation.value, so only the current orientation's entries
    // are removed.
    settingsStore.edit {
        it.remove(floatPreferencesKey(FreeFormSettingsActivity.getSettingsKey("freeform_top_margin_dp",_orientation.value)))
    }
    settingsStore.edit {
        it.remove(floatPreferencesKey(FreeFormSettingsActivity.getSettingsKey("freeform_left_margin_dp",_orientation.value)))
    }
    settingsStore.edit {
        it.remove(floatPreferencesKey(FreeFormSettingsActivity.getSettingsKey("freeform_width_dp",_orientation.value)))
    }
    settingsStore.edit {
        it.remove(floatPreferencesKey(FreeFormSettingsActivity.getSettingsKey("freeform_height_dp",_orientation.value)))
    }

    // These reads follow the suspending edits, which finish their writes first.
    val left=FreeFormUtils.getLeft(_orientation.value, settingsStore).dp2px
    val top=FreeFormUtils.getTop(_orientation.value, settingsStore).dp2px
    val width=FreeFormUtils.getWidth(_orientation.value, settingsStore).dp2px
    val height=FreeFormUtils.getHeight(_orientation.value, settingsStore).dp2px
    // RectF takes right and bottom edges, so width and height are added; left 20 and width 300
    // give right 320.
    val rect=RectF(
        left,
        top,
        left + width,
        top + height
    )
    resizableRectangle.setRectangle(rect)
    updateSizeInfoText(rect)
    // Shown only after the rectangle and text are set.
    resizableRectangle.visibility= View.VISIBLE
}
