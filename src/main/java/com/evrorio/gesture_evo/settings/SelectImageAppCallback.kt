/*
 * Takes a picked app's icon, looked up by package name, and hands it to the activity to update and
 * save as the image.
 */
package com.evrorio.gesture_evo.settings

import com.evrorio.gesture_evo.db.APPModel
import com.evrorio.gesture_evo.settings.ui.SelectAPPCallBack
import com.evrorio.gesture_evo.utils.icon.IconHelper

class SelectImageAppCallback(
    private val activity: GestureAddActionActivity
) : SelectAPPCallBack {
    override fun selectCompleted(model: APPModel) {
        val drawable = IconHelper.getIcon(
            activity.applicationContext,
            model.pkgName
        )
        // A missing icon is silently skipped.
        if (drawable != null) {
            activity.updateAndSaveUriImage(drawable)
        }
    }
}
