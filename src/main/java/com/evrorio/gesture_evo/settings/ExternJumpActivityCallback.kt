/*
 * Records a picked activity as the jump target by setting its package and activity name and
 * showing both, and when the icon type is OTHER, that package's icon also becomes the engine icon.
 */
package com.evrorio.gesture_evo.settings

import com.evrorio.gesture_evo.gesture.config.IconType
import com.evrorio.gesture_evo.settings.ui.ActivityModel
import com.evrorio.gesture_evo.settings.ui.SelectActivityCallBack
import com.evrorio.gesture_evo.utils.icon.IconHelper

internal class ExternJumpActivityCallback(
    private val activity: SearchEngineAddActivity,
) : SelectActivityCallBack {
    override fun selectCompleted(model: ActivityModel) {
        // This is the same targetPackage field the direct-link app picker writes, so whichever
        // picker runs last wins.
        activity.searchEngine.targetPackage = model.packageName
        activity.searchEngine.targetActivity = model.activityName
        // The package goes on the first line and the activity name on the second.
        activity.binding.externJumpConfig.tvTargetActivity.text =
            "${model.packageName}\n${model.activityName}"
        if (activity.searchEngine.iconType == IconType.OTHER) {
            val icon = IconHelper.getIcon(activity.applicationContext, model.packageName)
            if (icon != null) {
                activity.updateAndSaveIcon(icon)
            }
        }
    }
}
