/*
 * Deletes the pie group whose key is tag.tag, then rebuilds the group tabs so it disappears.
 */
package com.evrorio.gesture_evo.settings

import com.evrorio.gesture_evo.gesture.config.ActionItemsTag
import com.evrorio.gesture_evo.gesture.config.GestureActionDataManager

internal suspend fun ActionViewSettingsActivity.removePieGroup(tag: ActionItemsTag) {
    GestureActionDataManager.removeActionItemsTag(applicationContext, tag.tag)
    setupPieGroupTabs()
}
