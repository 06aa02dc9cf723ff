/*
 * Stores the chosen item-list tag as actionItemsTag in the action link and refreshes the given
 * config panel.
 */
package com.evrorio.gesture_evo.settings

import com.evrorio.gesture_evo.databinding.ActivityGestureAddActionConfigBinding
import com.evrorio.gesture_evo.utils.GestureActionLink

class SelectTagCallback(
    private val actionLink: GestureActionLink,
    private val activity: GestureAddActionActivity,
    private val configBinding: ActivityGestureAddActionConfigBinding
) : Function1<String, Unit> {
    override fun invoke(selectedTag: String) {
        // No check here: an empty tag is stored as is.
        actionLink.addParams("actionItemsTag", selectedTag)
        activity.applyLink(configBinding)
    }
}
