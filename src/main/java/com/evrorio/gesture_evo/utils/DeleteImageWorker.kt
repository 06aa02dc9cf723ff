/*
 * WorkManager job that deletes the content URI given under the "uri" input key. It succeeds only
 * when the resolver reports at least one deleted row. A missing key, zero rows or any exception
 * ends in failure, which WorkManager does not retry.
 */
package com.evrorio.gesture_evo.utils

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.util.Log
import androidx.work.Worker
import androidx.work.WorkerParameters

class DeleteImageWorker(context: Context, parameters: WorkerParameters) : Worker(context, parameters) {
    override fun doWork(): Result {
        return try {
            // 从输入数据中获取图片的 URI
            val uriString = inputData.getString("uri") ?: return Result.failure()
            val uri = Uri.parse(uriString)

            // 使用内容解析器删除图片
            val contentResolver: ContentResolver = applicationContext.contentResolver
            val rowsDeleted = contentResolver.delete(uri, null, null)
            if (rowsDeleted > 0) {
                Log.d("DeleteImageWorker", "doWork: 删除成功")
                Result.success() // 删除成功
            } else {
                Result.failure() // 删除失败
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Result.failure() // 删除过程中出现异常
        }
    }
}
