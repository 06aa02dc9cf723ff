/*
 * Pre-binds the Shizuku user service on a background dispatcher, only when the Shizuku permission
 * check passes; a failed bind is logged and swallowed so the caller continues. ShizukuServiceHelper
 * binds UserService in Shizuku's process and keeps its binder.
 */
package com.evrorio.gesture_evo.utils.shizuku

import android.content.ComponentName
import android.content.Context
import android.content.ServiceConnection
import android.os.IBinder
import android.util.Log

import com.evrorio.gesture_evo.EvoApplication
import com.evrorio.gesture_evo.IUserService

import com.evrorio.gesture_evo.utils.app.AShizuku

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import rikka.shizuku.Shizuku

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

object ShizukuServiceHelper {
    private var service: IUserService? = null
    private val pending = mutableListOf<() -> Unit>()

    private val args by lazy {
        Shizuku.UserServiceArgs(ComponentName(EvoApplication.application.packageName, UserService::class.java.name))
            .daemon(false).processNameSuffix("service").version(1)
    }

    private val connection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
            if (binder != null && binder.pingBinder()) service = IUserService.Stub.asInterface(binder)
            val callbacks = synchronized(pending) { pending.toList().also { pending.clear() } }
            callbacks.forEach { it() }
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            service = null
        }
    }

    /**
     * Runs cb once the service is connected, at once when it already is. Throws when Shizuku is
     * not running.
     */
    fun bindUserService(cb: (() -> Unit)?) {
        if (service != null) {
            cb?.invoke()
            return
        }
        if (cb != null) synchronized(pending) { pending.add(cb) }
        Shizuku.bindUserService(args, connection)
    }

    fun getService(): IUserService? = service
}
