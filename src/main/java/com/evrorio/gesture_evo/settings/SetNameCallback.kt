/*
 * Gives the action a typed text label: the trimmed name becomes the item's name, and the icon
 * switches to TEXT showing it.
 */
package com.evrorio.gesture_evo.settings

import com.evrorio.gesture_evo.gesture.config.IconType

class SetNameCallback(
    private val activity: GestureAddActionActivity
) : Function1<String, Unit> {
    override fun invoke(inputText: String) {
        activity.actionItem.name = inputText.trim()
        activity.actionItem.iconType = IconType.TEXT
        activity.binding.actionIcon.setText(activity.actionItem.name ?: "")
    }
}
