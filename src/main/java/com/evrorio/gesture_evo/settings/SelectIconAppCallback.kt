/*
 * Turns a picked app into the engine icon by looking up that package's icon and passing it to the
 * activity to update and save.
 */
package com.evrorio.gesture_evo.settings

import com.evrorio.gesture_evo.db.APPModel
import com.evrorio.gesture_evo.settings.ui.SelectAPPCallBack
import com.evrorio.gesture_evo.utils.icon.IconHelper

internal class SelectIconAppCallback(
    private val activity: SearchEngineAddActivity,
) : SelectAPPCallBack {
    override fun selectCompleted(model: APPModel) {
        val icon = IconHelper.getIcon(activity.applicationContext, model.pkgName)
        // If the package yields no icon, the current icon stays as it is.
        if (icon != null) {
            activity.updateAndSaveIcon(icon)
        }
    }
}
