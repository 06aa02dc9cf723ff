/*
 * Once a shortcut is picked, stores its scheme and package name as the action link's uri and pkg
 * parameters, then applies the link to the config screen.
 */
package com.evrorio.gesture_evo.settings

import com.evrorio.gesture_evo.databinding.ActivityGestureAddActionConfigBinding
import com.evrorio.gesture_evo.settings.ui.SelectShortcutCallback
import com.evrorio.gesture_evo.settings.ui.ShortcutModel

class ShortcutPickCallback(
    val activity: GestureAddActionActivity,
    val configBinding: ActivityGestureAddActionConfigBinding
) : SelectShortcutCallback {
    override fun selectCompleted(model: ShortcutModel) {
        var link = activity.getActionLink(configBinding)
        link.addParams("uri", model.scheme)
        link.addParams("pkg", model.packageName)

        activity.applyLink(configBinding)
    }
}
