/*
 * Creates a pie group with a newly built tag and the given name, saves it, then rebuilds the group
 * tabs so it shows.
 */
package com.evrorio.gesture_evo.settings

import com.evrorio.gesture_evo.gesture.config.ActionItemsTag
import com.evrorio.gesture_evo.gesture.config.GestureActionDataManager

internal suspend fun ActionViewSettingsActivity.addPieGroup(name: String) {
    val tag = ActionItemsTag().apply {
        tag = GestureActionDataManager.buildTag()
        this.name = name
    }
    GestureActionDataManager.addActionItemsTag(applicationContext, tag)
    setupPieGroupTabs()
}
