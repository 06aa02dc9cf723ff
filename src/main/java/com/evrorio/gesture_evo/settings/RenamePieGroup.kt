/*
 * Renames the pie group found by tag.tag, then rebuilds the group tabs so the new name shows.
 */
package com.evrorio.gesture_evo.settings

import com.evrorio.gesture_evo.gesture.config.ActionItemsTag
import com.evrorio.gesture_evo.gesture.config.GestureActionDataManager

internal suspend fun ActionViewSettingsActivity.renamePieGroup(tag: ActionItemsTag, name: String) {
    GestureActionDataManager.updateActionItemsTag(applicationContext, tag.tag, name)
    setupPieGroupTabs()
}
