/*
 * Turns a picked activity into link parameters (an intent URI naming the component, its package,
 * class name and exported flag) and refreshes the given config panel.
 */
package com.evrorio.gesture_evo.settings

import android.content.ComponentName
import android.content.Intent
import com.evrorio.gesture_evo.databinding.ActivityGestureAddActionConfigBinding
import com.evrorio.gesture_evo.gesture.config.IconType
import com.evrorio.gesture_evo.settings.ui.ActivityModel
import com.evrorio.gesture_evo.settings.ui.SelectActivityCallBack
import com.evrorio.gesture_evo.utils.GestureActionLink
import com.evrorio.gesture_evo.utils.icon.IconHelper

class SelectActivityCallback(
    private val actionLink: GestureActionLink,
    private val activity: GestureAddActionActivity,
    private val configBinding: ActivityGestureAddActionConfigBinding
) : SelectActivityCallBack {
    override fun selectCompleted(model: ActivityModel) {
        val intent = Intent()
        intent.setComponent(ComponentName(model.packageName, model.activityName))
        // URI_INTENT_SCHEME writes the component-only intent as an intent: URI string, so it fits
        // in a string parameter.
        val uri = intent.toUri(Intent.URI_INTENT_SCHEME)
        actionLink.addParams("uri", uri)
        actionLink.addParams("pkg", model.packageName)
        actionLink.addParams("activityName", model.activityName)
        actionLink.addParams("isExported", model.isExported.toString())
        activity.applyLink(configBinding)
        // Here the icon type is always set to OTHER and the app icon shown, whichever panel was
        // passed in.
        activity.actionItem.iconType = IconType.OTHER
        activity.binding.actionIcon.setImageDrawable(
            IconHelper.getIcon(
                activity.applicationContext,
                model.packageName
            )
        )
    }
}
