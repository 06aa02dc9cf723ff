/*
 * Opens the chosen app by building an OPEN_APP action URI that carries its package and freeform
 * flag, then running it through ActionProxy and closing the search screen.
 */
package com.evrorio.gesture_evo.search

import android.net.Uri
import com.evrorio.gesture_evo.db.APPModel
import com.evrorio.gesture_evo.gesture.config.GestureActionType
import com.evrorio.gesture_evo.utils.ActionProxy
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// 打开应用
suspend fun QuickSearchActivity.openApp(model: APPModel, freeform: Boolean) {
    val uriBuilder = Uri.Builder()
    uriBuilder.scheme("gesture-evo")
    uriBuilder.authority("action")
    uriBuilder.appendPath(GestureActionType.OPEN_APP.toString())
    uriBuilder.appendQueryParameter("pkg", model.pkgName)
    uriBuilder.appendQueryParameter("freeform", freeform.toString())
    val action = ActionProxy(this, uriBuilder.build().toString())
    action.execute()
    finishWithAnimation()
    // The opened app is recorded only after the launch and finish, on the IO dispatcher, so the
    // write happens off the main thread.
    withContext(Dispatchers.IO) {
        recordOpenedApp(model)
    }
}
