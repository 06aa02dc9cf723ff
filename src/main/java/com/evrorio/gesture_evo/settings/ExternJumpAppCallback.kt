/*
 * Sets the external-jump package from a picked app and shows it, and when the icon type is OTHER,
 * that app's icon also becomes the engine icon.
 */
package com.evrorio.gesture_evo.settings

import com.evrorio.gesture_evo.db.APPModel
import com.evrorio.gesture_evo.gesture.config.IconType
import com.evrorio.gesture_evo.settings.ui.SelectAPPCallBack
import com.evrorio.gesture_evo.utils.icon.IconHelper

internal class ExternJumpAppCallback(
    private val activity: SearchEngineAddActivity,
) : SelectAPPCallBack {
    override fun selectCompleted(model: APPModel) {
        activity.searchEngine.externJumpPackage = model.pkgName
        activity.binding.externJumpConfig.tvExternPackage.text = model.pkgName
        // A TEXT or URI icon is kept, and a package with no icon changes nothing.
        if (activity.searchEngine.iconType == IconType.OTHER) {
            val icon = IconHelper.getIcon(activity.applicationContext, model.pkgName)
            if (icon != null) {
                activity.updateAndSaveIcon(icon)
            }
        }
    }
}
