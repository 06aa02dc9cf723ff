/*
 * Process-wide uncaught-exception handler: it opens CrashShowActivity in a new task with the stack
 * trace in the "msg" extra, then ends the process.
 */
package com.evrorio.gesture_evo.utils

import android.content.Context
import android.content.Intent
import android.os.Process
import android.util.Log

class MyCrashHandler(private val context: Context) : Thread.UncaughtExceptionHandler {
    override fun uncaughtException(t: Thread, e: Throwable) {
        Log.e("MyCrashHandler", "uncaught exception on ${t.name}", e)
        val intent = Intent(context, CrashShowActivity::class.java)
            .putExtra("msg", Log.getStackTraceString(e))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        context.startActivity(intent)
        Process.killProcess(Process.myPid())
    }
}
