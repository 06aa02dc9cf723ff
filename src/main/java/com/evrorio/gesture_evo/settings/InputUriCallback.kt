/*
 * Saves text typed by the user as the link's uri parameter and refreshes the given config panel.
 */
package com.evrorio.gesture_evo.settings

import com.evrorio.gesture_evo.databinding.ActivityGestureAddActionConfigBinding
import com.evrorio.gesture_evo.utils.GestureActionLink

class InputUriCallback(
    private val actionLink: GestureActionLink,
    private val activity: GestureAddActionActivity,
    private val configBinding: ActivityGestureAddActionConfigBinding
) : Function1<String, Unit> {
    override fun invoke(inputText: String) {
        // Empty input is ignored, leaving any earlier uri untouched.
        if (inputText.length > 0) {
            actionLink.addParams("uri", inputText)
            activity.applyLink(configBinding)
        }
    }
}
