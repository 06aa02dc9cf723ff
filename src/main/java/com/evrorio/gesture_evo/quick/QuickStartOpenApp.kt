package com.evrorio.gesture_evo.quick

import android.net.Uri
import com.evrorio.gesture_evo.db.APPModel
import com.evrorio.gesture_evo.gesture.config.GestureActionType
import com.evrorio.gesture_evo.utils.ActionProxy
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 打开应用
 * 通过ActionProxy执行应用启动操作，支持自由窗口模式
 * @param model 应用数据模型
 * @param freeForm 是否为自由窗口模式
 */
internal suspend fun QuickStartActivity.openApp(model: APPModel, freeForm: Boolean) {
    ActionProxy(this, Uri.Builder().apply {
        scheme("gesture-evo")
        authority("action")
        appendPath(GestureActionType.OPEN_APP.toString())
        appendQueryParameter("pkg", model.pkgName)
        appendQueryParameter("freeform", freeForm.toString())
    }.build().toString()).execute()

    finishWithAnimation()

    // The database write happens after the launch and finish calls, so it does not hold them up.
    withContext(Dispatchers.IO) {
        updateOpenCount(model)
    }
}
