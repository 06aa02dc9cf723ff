/*
 * When an app is chosen, opens that app's shortcut-creation screen through the activity's
 * launcher, or toasts that no shortcut can be made.
 */
package com.evrorio.gesture_evo.settings

import android.content.Intent
import android.widget.Toast
import com.evrorio.gesture_evo.db.APPModel
import com.evrorio.gesture_evo.settings.ui.SelectAPPCallBack

class AppSelectCallback(val activity: GestureAddActionActivity) : SelectAPPCallBack {
    override fun selectCompleted(model: APPModel) {
        var intent = Intent(Intent.ACTION_CREATE_SHORTCUT)
        intent.setPackage(model.pkgName)
        // Restricting the intent to the package means only that app's shortcut creators are found.
        val info = activity.packageManager.queryIntentActivities(intent, 0)
        if (!info.isEmpty()) {
            activity.shortcutPickerLauncher.launch(intent)
        } else {
            Toast.makeText(activity, "无法创建该应用的快捷方式", Toast.LENGTH_SHORT).show()
        }
    }
}
