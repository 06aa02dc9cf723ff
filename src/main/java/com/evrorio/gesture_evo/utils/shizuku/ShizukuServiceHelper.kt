/*
 * Pre-binds the Shizuku user service on a background dispatcher, only when the Shizuku permission
 * check passes; a failed bind is logged and swallowed so the caller continues.
 */
package com.evrorio.gesture_evo.utils.shizuku

import android.content.Context
import android.util.Log

import com.evrorio.gesture_evo.utils.app.AShizuku

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun initShizukuService(context: Context) {
    withContext(Dispatchers.Default) {
        if (AShizuku.checkPermission(context)) {
            try {
                // Pre-bind Shizuku service
                ShizukuServiceHelper.bindUserService (null)
            } catch (e: Exception) {
                Log.e("App", "Failed to pre-bind Shizuku service", e)
            }
        }
    }
}
