/*
 * Stores a picked app's package name in the action link as "pkg", then has the activity refresh
 * the given config panel from the link.
 */
package com.evrorio.gesture_evo.settings

import com.evrorio.gesture_evo.databinding.ActivityGestureAddActionConfigBinding
import com.evrorio.gesture_evo.db.APPModel
import com.evrorio.gesture_evo.gesture.config.IconType
import com.evrorio.gesture_evo.settings.ui.SelectAPPCallBack
import com.evrorio.gesture_evo.utils.GestureActionLink
import com.evrorio.gesture_evo.utils.icon.IconHelper

class SelectAppCallback(
    private val actionLink: GestureActionLink,
    private val activity: GestureAddActionActivity,
    private val configBinding: ActivityGestureAddActionConfigBinding
) : SelectAPPCallBack {
    override fun selectCompleted(model: APPModel) {
        actionLink.addParams("pkg", model.pkgName)
        activity.applyLink(configBinding)
        // The icon changes only for the short action panel and only if the item's icon type is
        // already OTHER; other icon types are kept.
        if (configBinding == activity.binding.shortAction && activity.actionItem.iconType === IconType.OTHER) {
            activity.actionItem.iconType = IconType.OTHER
            activity.binding.actionIcon.setImageDrawable(
                IconHelper.getIcon(
                    activity.applicationContext,
                    model.pkgName
                )
            )
        }
    }
}
