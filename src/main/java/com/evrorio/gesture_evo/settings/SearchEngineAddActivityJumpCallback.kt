/*
 * Receives the activity the user picked and writes its package and activity names into the search
 * engine being edited. It then shows each name in its own text view of the jump configuration.
 */
package com.evrorio.gesture_evo.settings

import com.evrorio.gesture_evo.gesture.config.IconType
import com.evrorio.gesture_evo.settings.ui.ActivityModel
import com.evrorio.gesture_evo.settings.ui.SelectActivityCallBack
import com.evrorio.gesture_evo.utils.icon.IconHelper

/**
 * 跳转应用回调
 *
 * 选择Activity回调接口.
 */
class SearchEngineAddActivityJumpCallback(private val activity: SearchEngineAddActivity) : SelectActivityCallBack {
    override fun selectCompleted(model: ActivityModel) {
        activity.searchEngine.targetPackage = model.packageName
        activity.searchEngine.targetActivity = model.activityName
        activity.binding.jumpActivityConfig.tvTargetPackage.text = model.packageName
        activity.binding.jumpActivityConfig.tvTargetActivity.text = model.activityName

        // Only engines whose icon type is OTHER take the picked app's icon. If no icon is
        // returned, the current icon stays unchanged.
        if (activity.searchEngine.iconType == IconType.OTHER) {
            val icon = IconHelper.getIcon(activity.applicationContext, model.packageName)
            icon?.let {
                activity.updateAndSaveIcon(it)
            }
        }
    }
}
