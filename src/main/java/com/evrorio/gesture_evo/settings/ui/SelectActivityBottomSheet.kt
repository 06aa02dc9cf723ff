/*
 * Picks an activity in two steps: an app picker sheet, then a sheet of that app's activities,
 * whose pick goes to selectActivityCallBack.
 */
package com.evrorio.gesture_evo.settings.ui

import android.app.Activity
import android.content.pm.PackageManager
import androidx.lifecycle.LifecycleCoroutineScope
import com.evrorio.gesture_evo.db.APPModel

/**
 * 选择Activity：先选择应用，再从该应用的Activity中选择
 */
class SelectActivityBottomSheet(
    private val activity: Activity,
    private val coroutineScope: LifecycleCoroutineScope,
    private val selectActivityCallBack: SelectActivityCallBack,
    private val activityFilter: ((pm: PackageManager, packageName: String) -> Set<String>?)? = null
) {
    fun show() {
        DefaultSelectAPPBottomSheet(activity, coroutineScope, object : SelectAPPCallBack {
            override fun selectCompleted(model: APPModel) {
                // Each app pick opens a new activity sheet, given activityFilter unchanged.
                ActivitySelectBottomSheet(activity, model.pkgName, coroutineScope, selectActivityCallBack, activityFilter).show()
            }
        }).show()
    }
}
