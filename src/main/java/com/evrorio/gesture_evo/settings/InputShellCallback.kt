/*
 * Saves a typed shell command as the link's shell parameter and refreshes the given config panel
 * from the link.
 */
package com.evrorio.gesture_evo.settings

import com.evrorio.gesture_evo.databinding.ActivityGestureAddActionConfigBinding
import com.evrorio.gesture_evo.utils.GestureActionLink

class InputShellCallback(
    private val actionLink: GestureActionLink,
    private val activity: GestureAddActionActivity,
    private val configBinding: ActivityGestureAddActionConfigBinding
) : Function1<String, Unit> {
    override fun invoke(inputText: String) {
        // An empty string changes nothing, but whitespace alone is still stored.
        if (inputText.length > 0) {
            actionLink.addParams("shell", inputText)
            activity.applyLink(configBinding)
        }
    }
}
