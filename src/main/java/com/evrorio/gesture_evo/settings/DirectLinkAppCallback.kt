/*
 * Sets the target package from a picked app and shows it, and when the icon type is OTHER, the
 * app's icon also becomes the engine icon.
 */
package com.evrorio.gesture_evo.settings

import com.evrorio.gesture_evo.db.APPModel
import com.evrorio.gesture_evo.gesture.config.IconType
import com.evrorio.gesture_evo.settings.ui.SelectAPPCallBack
import com.evrorio.gesture_evo.utils.icon.IconHelper

internal class DirectLinkAppCallback(
    private val activity: SearchEngineAddActivity,
) : SelectAPPCallBack {
    override fun selectCompleted(model: APPModel) {
        activity.searchEngine.targetPackage = model.pkgName
        activity.binding.directLinkConfig.tvTargetPackage.text = model.pkgName
        // Icons of other types, such as TEXT or URI, are kept rather than replaced by the app's
        // icon.
        if (activity.searchEngine.iconType == IconType.OTHER) {
            val icon = IconHelper.getIcon(activity.applicationContext, model.pkgName)
            if (icon != null) {
                activity.updateAndSaveIcon(icon)
            }
        }
    }
}
