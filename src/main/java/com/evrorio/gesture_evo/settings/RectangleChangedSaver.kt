/*
 * Saves the free-form window rectangle as four integer dp preferences, each keyed by base name
 * plus current orientation, then refreshes the activity's size text.
 */
package com.evrorio.gesture_evo.settings

import android.graphics.RectF
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import com.evrorio.gesture_evo.utils.px2dp
import com.evrorio.gesture_evo.utils.settingsStore

// Stores the free-form window bounds in dp for the current orientation, then refreshes the size text.
internal class RectangleChangedSaver(
    private val activity: FreeFormSettingsActivity,
    private val rect: RectF
) {
    /**
     * Suspends once per edit, so the four writes finish one after another; each edit is a separate
     * DataStore transaction, not one combined write.
     */
    suspend fun save() {
        activity.settingsStore.edit {
            // The orientation is read again for each key, so each value goes under whatever
            // orientation is current at that edit; px2dp must yield an Int to fit
            // intPreferencesKey.
            it[intPreferencesKey(
                FreeFormSettingsActivity.getSettingsKey(
                    "freeform_width_dp",
                    activity._orientation.value
                )
            )] = rect.width().px2dp
        }
        activity.settingsStore.edit {
            it[intPreferencesKey(
                FreeFormSettingsActivity.getSettingsKey(
                    "freeform_height_dp",
                    activity._orientation.value
                )
            )] = rect.height().px2dp
        }

        // Left and top are stored as margins, the rectangle's offset in dp.
        activity.settingsStore.edit {
            it[intPreferencesKey(
                FreeFormSettingsActivity.getSettingsKey(
                    "freeform_left_margin_dp",
                    activity._orientation.value
                )
            )] = rect.left.px2dp
        }
        activity.settingsStore.edit {
            it[intPreferencesKey(
                FreeFormSettingsActivity.getSettingsKey(
                    "freeform_top_margin_dp",
                    activity._orientation.value
                )
            )] = rect.top.px2dp
        }
        // Runs only after all four edits have completed.
        activity.updateSizeInfoText(rect)
    }
}
