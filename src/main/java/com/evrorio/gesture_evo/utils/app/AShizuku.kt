/*
 * Runs shell commands and toggles app enabled state through Shizuku, exposing both as suspend
 * functions. Command execution binds a Shizuku user service, runs the command through it, and
 * turns the callback-based bind into a suspended result that is resumed once with a success flag
 * and text. Enabling or disabling a package first confirms Shizuku permission, then calls the
 * system package manager reflectively through a Shizuku-wrapped binder, and reads the state back
 * to decide success.
 */
package com.evrorio.gesture_evo.utils.app

import android.content.Context
import android.content.pm.PackageManager
import android.os.IBinder
import android.system.Os

import com.evrorio.gesture_evo.utils.ExecuteResult
import com.evrorio.gesture_evo.utils.ToastHelper
import com.evrorio.gesture_evo.utils.application.HPackages
import com.evrorio.gesture_evo.utils.shizuku.ShizukuServiceHelper

import java.lang.reflect.InvocationTargetException
import java.util.concurrent.atomic.AtomicBoolean

import kotlin.coroutines.resume

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

import rikka.shizuku.Shizuku
import rikka.shizuku.ShizukuBinderWrapper
import rikka.shizuku.SystemServiceHelper

object AShizuku {

    /**
     * Suspends on the IO dispatcher until the bind callback or a failure path resumes the
     * continuation. The pair is (true, output) on exit code 0, otherwise (false, message).
     */
    suspend fun doCmdWithShuzuku(command: String): Pair<Boolean, String> = withContext(Dispatchers.IO) {
        try {
            suspendCancellableCoroutine { continuation ->
                executeCommand(command, continuation)
            }
        } catch (e: Exception) {
            Pair(false, e.message ?: "Unknown error")
        }
    }

    private fun executeCommand(
        command: String,
        continuation: CancellableContinuation<Pair<Boolean, String>>
    ) {
        try {
            // The lambda runs once the user service is bound, so the command runs inside that
            // callback rather than during this call.
            ShizukuServiceHelper.bindUserService {
                handleServiceConnection(command, continuation)
            }
        } catch (e: Exception) {
            completeWithError(continuation, "Bind service failed", e)
        }
    }

    private fun handleServiceConnection(
        command: String,
        continuation: CancellableContinuation<Pair<Boolean, String>>
    ) {
        val service = ShizukuServiceHelper.getService()
        if (service == null) {
            completeWithError(continuation, "Service not connected")
            return
        }

        try {
            // Passing the command through sh -c lets the shell parse it, so pipes, redirects and
            // chained commands in the string work.
            val cmd = mutableListOf("/system/bin/sh", "-c", command)
            val result: ExecuteResult = service.execute(cmd, null, null)

            val resultPair = if (result.exitCode == 0) {
                Pair(true, result.output ?: "")
            } else {
                val error = result.error
                // Prefers the error text and falls back to the output. For exit code 1 with an
                // empty error and output "x", the result is (false, "x").
                val errorMsg = when {
                    !error.isNullOrEmpty() -> error
                    else -> result.output ?: "Unknown error"
                }
                Pair(false, errorMsg)
            }

            completeWithResult(continuation, resultPair)
        } catch (e: Exception) {
            completeWithError(continuation, "Execute failed", e)
        }
    }

    private fun completeWithResult(
        continuation: CancellableContinuation<Pair<Boolean, String>>,
        result: Pair<Boolean, String>
    ) {
        continuation.resume(result)
    }

    private fun completeWithError(
        continuation: CancellableContinuation<Pair<Boolean, String>>,
        message: String,
        error: Exception? = null
    ) {
        // The exception's own message wins over the fixed label. Only an exception without a
        // message, or no exception at all, yields the label, such as "Execute failed".
        val errorMsg = error?.message ?: message
        continuation.resume(Pair(false, errorMsg))
    }

    @Throws(
        ClassNotFoundException::class,
        IllegalAccessException::class,
        NoSuchMethodException::class,
        InvocationTargetException::class
    )
    private fun asInterface(clazz: String, service: String): Any? {
        // The Stub is a nested class, so its binary name uses a dollar sign, e.g.
        // android.content.pm.IPackageManager$Stub. Its static asInterface turns the binder into a
        // typed proxy.
        val cls = Class.forName("$clazz\$Stub")
        val asInterface = cls.getMethod("asInterface", IBinder::class.java)
        // Wrapping the system service binder in ShizukuBinderWrapper routes the proxy's calls
        // through Shizuku instead of through the app's own process identity.
        val binder = ShizukuBinderWrapper(SystemServiceHelper.getSystemService(service))
        return asInterface.invoke(null, binder)
    }

    /**
     * When the permission check fails, a toast is shown and false is returned without touching the
     * package.
     */
    suspend fun operate(packageName: String, enable: Boolean, context: Context): Boolean {
        return (if (checkPermission(context)) {
            setAppEnabledSettings(packageName, enable, context)
        } else {
            ToastHelper.showInUIThread(context, "shizuku 调用失败")
            false
        })
    }

    private fun setAppEnabledSettings(
        packageName: String,
        enable: Boolean,
        context: Context
    ): Boolean {
        // The user ID passed below comes from the uid layout userId * 100000 + appId, so integer
        // division gives the current user; for example, uid 1010123 maps to user 10.
        try {
            // 获取 IPackageManager 实例
            val iPackageManagerClass = "android.content.pm.IPackageManager"
            // A null proxy throws here and is absorbed by the catch below, which leaves the
            // read-back to decide the result.
            val iPackageManagerInstance = asInterface(iPackageManagerClass, "package")!!

            // 获取 setApplicationEnabledSetting 方法
            val method = iPackageManagerInstance::class.java.getMethod(
                "setApplicationEnabledSetting",
                String::class.java,     // 包名
                Int::class.javaPrimitiveType, // 启用/禁用状态
                Int::class.javaPrimitiveType, // 标志
                Int::class.javaPrimitiveType, // 用户ID
                String::class.java      // 调用者包名
            )

            // 调用方法
            method.invoke(
                iPackageManagerInstance,
                packageName,                                                    // 包名
                if (enable) PackageManager.COMPONENT_ENABLED_STATE_ENABLED
                else PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER,     // 状态
                0,                                                             // 标志
                Os.getuid() / 100000,                                          // 用户ID
                context.packageName,                                           // 调用者包名
            )
        } catch (e: Throwable) {
            // Failures are only logged. The return value below still reflects the real package
            // state.
            e.printStackTrace()
        }

        // Success is judged by reading the state back: enable=true succeeds only if the app is not
        // disabled afterwards, and enable=false only if it is.
        return HPackages.isAppDisabled(packageName) == !enable
    }

    /**
     * 检查Shizuku权限状态
     * @param context 用于显示Toast的Context
     * @return 是否有权限
     */
    suspend fun checkPermission(context: Context): Boolean {
        // Pre-v11 servers are rejected first and an existing grant returns true at once. A prior
        // refusal with rationale shows a toast and fails; otherwise permission is requested and
        // polled.
        return withContext(Dispatchers.Default) {
            try {
                // 检查Shizuku版本
                if (Shizuku.isPreV11()) {
                    // 当Shizuku版本低于11时直接返回false
                    return@withContext false
                }

                // 检查权限状态
                if (Shizuku.checkSelfPermission() != PackageManager.PERMISSION_GRANTED) {
                    // 如果拒绝过权限
                    if (Shizuku.shouldShowRequestPermissionRationale()) {
                        ToastHelper.showInUIThread(context, "shizuku 调用失败")
                        return@withContext false
                    } else {
                        ToastHelper.showInUIThread(context, "请求Shizuku权限")
                        val denied = AtomicBoolean(false)
                        val listener = Shizuku.OnRequestPermissionResultListener { requestCode, grantResult ->
                            if (requestCode == 0 && grantResult != PackageManager.PERMISSION_GRANTED) denied.set(true)
                        }
                        Shizuku.addRequestPermissionResultListener(listener)
                        try {
                            // 请求权限
                            Shizuku.requestPermission(0)
                            // Polls once per second and leaves the loop once permission is
                            // granted or the request is refused. The delay is where cancellation
                            // can end the wait.
                            while (Shizuku.checkSelfPermission() != PackageManager.PERMISSION_GRANTED) {
                                if (denied.get()) return@withContext false
                                delay(1000) // 每秒检查一次
                            }
                        } finally {
                            Shizuku.removeRequestPermissionResultListener(listener)
                        }
                        return@withContext true
                    }
                }

                // 如果已经授权
                return@withContext true
            } catch (e: Exception) {
                // 处理可能的异常
                return@withContext false
            }
        }
    }
}
