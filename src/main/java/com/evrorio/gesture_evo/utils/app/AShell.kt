/*
 * Runs shell commands with elevated rights and returns (success, output) pairs. doCmd first tries
 * doCmdWithRoot, which pipes the command and then "exit" into a su process and collects its whole
 * stdout. Only if that fails and AShizuku reports permission is the command handed to AShizuku.
 * setAppEnabledSettings calls the root path directly for pm commands and reports a failure with a
 * toast.
 */
package com.evrorio.gesture_evo.utils.app

import android.content.Context
import com.evrorio.gesture_evo.utils.ToastHelper
import java.io.BufferedReader
import java.io.DataOutputStream
import java.io.IOException
import java.io.InputStreamReader

object AShell {

    /**
     * When root fails and Shizuku lacks permission, the failed root pair (false, "") is returned
     * unchanged.
     */
    suspend fun doCmd(context: Context, command: String): Pair<Boolean, String> {


        val cmdWithRootResult = doCmdWithRoot(command)

        if (cmdWithRootResult.first) {
            return cmdWithRootResult
        } else {
             if (AShizuku.checkPermission(context=context)){
                 val cmdWithShuzukuResult = AShizuku.doCmdWithShuzuku(command = command) //执行Shizuku cmd命令
                 return cmdWithShuzukuResult
             }

            return cmdWithRootResult
        }
    }
    /**
     * The first value is true when su ran the command and exited with status 0; the output is
     * its stdout, read to the end. An IOException or InterruptedException gives (false, "").
     */
    fun doCmdWithRoot(command: String): Pair<Boolean, String> {
        var os: DataOutputStream? = null
        var process: Process? = null
        var reader: java.io.InputStreamReader? = null
        var bufferedReader: java.io.BufferedReader? = null

        return try {
            // 启动 su 进程
            process = Runtime.getRuntime().exec("su")
            reader = java.io.InputStreamReader(process.inputStream)
            bufferedReader = java.io.BufferedReader(reader)

            // 通过输出流写入命令
            os = DataOutputStream(process.outputStream)
            // After trimIndent the template is the command followed by a newline, so su runs it
            // before reading the exit line.
            os.writeBytes("""
    $command
    
    """.trimIndent())
            os.writeBytes("exit\n") // 退出 su
            os.flush()

            // 分块读取输出
            val buffer = StringBuilder()
            val chars = CharArray(1024 * 4) // 4KB 缓冲区
            // Reading continues in 4 KB chunks until read returns -1 at end of stream, which
            // follows su exiting on the "exit" line. stderr is never read.
            var read = bufferedReader.read(chars)
            while (read > 0) {
                buffer.append(chars, 0, read)
                read = bufferedReader.read(chars)
            }

            // 等待进程结束
            // su exits with the status of the last command, and with a non-zero one when root is
            // refused and nothing ran.
            Pair(process.waitFor() == 0, buffer.toString())
        } catch (e: IOException) {
            Pair(false, "")
        } catch (e: InterruptedException) {
            Pair(false, "")
        } finally {
            // 安全关闭所有资源
            try {
                os?.close()
                bufferedReader?.close()
                reader?.close()
                process?.destroy()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Enabling counts as success when su ran both pm commands and the last one succeeded.
     * Disabling counts only if the pm output contains "disabled".
     */
    fun setAppEnabledSettings(pkgName: String,enable:Boolean,context: Context):Boolean{
        var isOk = false
        if (enable) {
            run {
                // Joining the commands with ";" runs unhide and enable in one su session, and su's
                // exit status, which is that of pm enable, decides the result.
                val rootResult = doCmdWithRoot("pm unhide $pkgName;pm enable $pkgName")
                if (rootResult.first){
                    isOk = true
                }else{
                    ToastHelper.showInUIThread(context = context,text = "Root(Shizuku)权限获取失败")
                }
            }

        }else{
            val cmdResult = doCmdWithRoot("pm disable $pkgName").second
            if (cmdResult.contains("disabled")){
                isOk = true
            } else if (cmdResult ==""){
                ToastHelper.showInUIThread(context = context,text = "Root(Shizuku)权限获取失败")
            }
        }
       return isOk


    }

}
