/*
 * Stores the package and activity names of the picked activity on the search engine being edited,
 * for share-to-app engines. When the icon type is OTHER, it also replaces the icon with the picked
 * app's icon.
 */
package com.evrorio.gesture_evo.settings

import com.evrorio.gesture_evo.gesture.config.IconType
import com.evrorio.gesture_evo.settings.ui.ActivityModel
import com.evrorio.gesture_evo.settings.ui.SelectActivityCallBack
import com.evrorio.gesture_evo.utils.icon.IconHelper

class SearchEngineAddActivityShareCallback(private val activity: SearchEngineAddActivity) : SelectActivityCallBack {
    override fun selectCompleted(model: ActivityModel) {
        activity.searchEngine.targetPackage = model.packageName
        activity.searchEngine.targetActivity = model.activityName
        // Both names go into one text view, with the package on the first line and the activity
        // name on the second.
        activity.binding.shareToAppConfig.tvTargetActivity.text = model.packageName + "\n" + model.activityName
        if (activity.searchEngine.iconType == IconType.OTHER) {
            val icon = IconHelper.getIcon(activity.applicationContext, model.packageName)
            icon?.let {
                activity.updateAndSaveIcon(it)
            }
        }
    }
}
