/*
 * Stores blank, INVISIBLE action items under the activity's list tag, each with a freshly built
 * tag, then closes the screen.
 */
package com.evrorio.gesture_evo.settings

import com.evrorio.gesture_evo.gesture.config.GestureActionDataManager
import com.evrorio.gesture_evo.gesture.config.GestureActionItem
import com.evrorio.gesture_evo.gesture.config.IconType

/**
 * Adds [total] invisible placeholder items to the activity's item list, then closes the activity.
 */
suspend fun batchSavePlaceHolder(activity: GestureAddActionActivity, total: Int) {
    // A total of zero or less gives an empty range: nothing is stored and the activity still
    // finishes.
    for (i in 1..total) {
        val item = GestureActionItem()
        item.iconType = IconType.INVISIBLE
        item.tag = GestureActionDataManager.buildTag()
        GestureActionDataManager.addActionItem(
            activity.applicationContext,
            activity.itemListTag,
            item
        )
    }
    activity.finish()
}
