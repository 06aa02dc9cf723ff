/*
 * Writes images into the shared MediaStore Images collection and can open them in a viewer. Both
 * save paths build a timestamped JPEG display name and insert a MediaStore row for it. They then
 * stream the image bytes into the returned content Uri and show a toast. When deleteAfterMinutes
 * is positive, they pass that Uri to scheduleImageDeletion, which enqueues a delayed one-off
 * DeleteImageWorker job through WorkManager. Each method catches its own exceptions, so callers
 * only ever see null, false or a toast.
 */
package com.evrorio.gesture_evo.utils

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.workDataOf
import java.util.concurrent.TimeUnit

/**
 * 相册图片管理器
 * 提供保存图片到相册和定时删除等功能
 */
class GalleryImageManager {
    companion object {
        /**
         * 保存图片到相册并设置定时删除
         * @param context 上下文环境
         * @param bitmap 要保存的图片Bitmap
         * @param deleteAfterMinutes 删除时间（分钟），0表示不自动删除
         * @return 保存的图片Uri
         */
        fun saveImageToGalleryWithAutoDelete(context: Context, bitmap: Bitmap, deleteAfterMinutes: Long): Uri? {
            // A null from insert returns null before any bytes are written, and any exception from
            // insert, streaming or scheduling ends in the catch, which also returns null.
            return try {
                // 创建文件名
                val fileName = if (deleteAfterMinutes > 0) {
                    "GestureEVO_${System.currentTimeMillis()}_deleteAfterMinutes_$deleteAfterMinutes.jpg"
                } else {
                    "GestureEVO_${System.currentTimeMillis()}.jpg"
                }
                
                // 准备保存位置
                val contentValues = ContentValues().apply {
                    // The display name carries the deletion delay: with timestamp 123 and 30
                    // minutes it is GestureEVO_123_deleteAfterMinutes_30.jpg, while zero or
                    // negative minutes give GestureEVO_123.jpg and no deletion is scheduled.
                    put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
                    put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg")
                    // RELATIVE_PATH exists only from Android 10 (API 29), so older releases skip
                    // it and MediaStore uses its default location.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
                    }
                }
                
                // 插入图片到相册
                val uri = context.contentResolver.insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    contentValues
                ) ?: return null
                
                // 保存图片数据
                context.contentResolver.openOutputStream(uri)?.use { outputStream ->
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)
                }
                
                // 显示成功提示
                ToastHelper.showInUIThread(context, "已保存到相册${if (deleteAfterMinutes > 0) "，将在${deleteAfterMinutes}分钟后删除" else ""}")
                
                // 如果设置了删除时间，创建定时任务删除图片
                if (deleteAfterMinutes > 0) {
                    // Scheduling comes after the bytes are written and the toast is shown, and it
                    // uses the Uri that insert returned.
                    scheduleImageDeletion(context, uri, deleteAfterMinutes)
                }
                
                // The returned content Uri is the form openImageInGallery takes.
                uri
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
        
        /**
         * 在图片查看器中打开图片
         * @param context 上下文环境
         * @param imageUri 图片Uri
         * @param targetPkg 目标应用包名，为空时由系统选择
         */
        fun openImageInGallery(context: Context, imageUri: Uri, targetPkg: String) {
            try {
                val intent = Intent(Intent.ACTION_VIEW)
                intent.setDataAndType(imageUri, "image/*")
                // Grants the receiving viewer read access to this content Uri so it can load the
                // image.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                // NEW_TASK lets startActivity work when context is not an Activity, such as an
                // application or service context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

                // An empty targetPkg leaves the choice of viewer to the system, and a non-empty
                // one restricts the intent to that package.
                if (targetPkg.isNotEmpty()) {
                    intent.setPackage(targetPkg)
                }
                
                context.startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
                // Reached when startActivity throws, for example when no installed app, or not the
                // given package, handles image viewing.
                ToastHelper.showInUIThread(context, "无法打开图片，请检查是否有相册应用")
            }
        }

        
        /**
         * 复制现有图片URI到相册
         * @param context 上下文环境
         * @param sourceUri 源图片Uri
         * @param deleteAfterMinutes 删除时间（分钟），0表示不自动删除
         * @return 是否保存成功
         */
        fun saveUriImageToGallery(context: Context, sourceUri: Uri, deleteAfterMinutes: Long = 0): Boolean {
            // Copies the raw bytes of sourceUri unchanged into a new MediaStore entry, returning
            // false when insert yields null or anything throws.
            return try {
                // 创建文件名
                val fileName = if (deleteAfterMinutes > 0) {
                    "GestureEVO_${System.currentTimeMillis()}_deleteAfterMinutes_$deleteAfterMinutes.jpg"
                } else {
                    "GestureEVO_${System.currentTimeMillis()}.jpg"
                }
                
                // 准备保存位置
                val contentValues = ContentValues().apply {
                    put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
                    put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg")
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
                    }
                }
                
                // 插入到相册
                val destUri = context.contentResolver.insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    contentValues
                ) ?: return false
                
                // 复制图片数据
                context.contentResolver.openInputStream(sourceUri)?.use { inputStream ->
                    context.contentResolver.openOutputStream(destUri)?.use { outputStream ->
                        inputStream.copyTo(outputStream)
                    }
                }
                
                // 显示成功提示
                ToastHelper.showInUIThread(context, "已保存到相册${if (deleteAfterMinutes > 0) "，将在${deleteAfterMinutes}分钟后删除" else ""}")
                
                // 如果设置了删除时间，创建定时任务删除图片
                if (deleteAfterMinutes > 0) {
                    scheduleImageDeletion(context, destUri, deleteAfterMinutes)
                }
                
                true
            } catch (e: Exception) {
                e.printStackTrace()
                Log.e("GalleryImageManager", "Failed to save URI image to gallery", e)
                false
            }
        }
        
        /**
         * Enqueues a one-off job that WorkManager runs no earlier than deleteAfterMinutes after
         * enqueueing; WorkManager persists it, so it can run after the app process has ended.
         */
        private fun scheduleImageDeletion(context: Context, uri: Uri, deleteAfterMinutes: Long) {
            val workManager = WorkManager.getInstance(context)
            // 将 Uri 传递到 Worker
            val inputData = workDataOf("uri" to uri.toString())
            // WorkManager input Data holds only primitives and strings, so the Uri travels as its
            // string form under the key uri.
            val deleteWorkRequest = OneTimeWorkRequestBuilder<DeleteImageWorker>()
                .setInputData(inputData)
                .setInitialDelay(deleteAfterMinutes, TimeUnit.MINUTES)
                .build()
            workManager.enqueue(deleteWorkRequest)
        }
    }
}
