/*
 * Implements the IUserService binder interface by running shell commands in its own process and
 * returning their exit code, stderr and stdout as an ExecuteResult. Both destroy and exit end the
 * hosting process.
 */
package com.evrorio.gesture_evo.utils.shizuku

import android.annotation.SuppressLint
import android.content.Context
import android.util.Log

import com.evrorio.gesture_evo.IUserService
import com.evrorio.gesture_evo.utils.ExecuteResult

import java.io.File

import kotlin.system.exitProcess

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking

class UserService() : IUserService.Stub() {

    @SuppressLint("PrivateApi")
    constructor(context: Context) : this() {
        Log.i(TAG, "constructor with Context: context=$context")
    }


    override fun destroy() {
        Log.i(TAG, "destroy")
        // exitProcess terminates the whole process, so no code after destroy runs.
        exitProcess(0)
    }

    override fun exit() {
        destroy()
    }

    override fun execute(
        cmdarray: List<String>,
        envp: List<String?>?,
        dir: String?
    ): ExecuteResult {
        // runBlocking holds the calling binder thread until the command finishes, so the caller
        // gets a complete result synchronously.
        return runBlocking(Dispatchers.IO) {
            val rt = Runtime.getRuntime()
            val p = rt.exec(
                cmdarray.toTypedArray(), envp?.toTypedArray(), dir?.let { File(it) }
            )
            // Both streams are drained while the process runs, stderr beside stdout, so a full
            // pipe cannot stall it; each is decoded as UTF-8.
            val err = async { p.errorStream.readBytes().decodeToString() }
            val inp = p.inputStream.readBytes().decodeToString()
            val ecode = p.waitFor()
            ExecuteResult(
                exitCode = ecode,
                error = err.await(),
                output = inp
            )
        }
    }

    companion object {
        private const val TAG: String = "UserService"
    }
}
