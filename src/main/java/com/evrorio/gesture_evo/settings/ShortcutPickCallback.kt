/*
 * Once a shortcut is picked, stores its scheme and package name as the action link's uri and pkg
 * parameters, then applies the link to the config screen.
 */
package com.evrorio.gesture_evo.settings

import com.evrorio.gesture_evo.databinding.ActivityGestureAddActionConfigBinding
import com.evrorio.gesture_evo.settings.ui.SelectShortcutCallback
import com.evrorio.gesture_evo.settings.ui.ShortcutModel
import com.evrorio.gesture_evo.utils.ToastHelper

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

    // Load errors arrive from a background dispatcher, so the toast is posted to the UI thread.
    override fun onError(message: String) {
        ToastHelper.showInUIThread(activity, message)
    }
}
