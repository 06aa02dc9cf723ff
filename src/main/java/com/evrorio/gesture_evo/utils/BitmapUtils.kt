/*
 * Saves a bitmap as a new MediaStore image titled with the current millisecond time and returns
 * its content URI. If the insert returns null or throws, it returns Uri.EMPTY instead, so callers
 * must check for Uri.EMPTY.
 */
package com.evrorio.gesture_evo.utils

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore

object BitmapUtils {

    fun getUriFromBitmap(context: Context, bitmap: Bitmap): Uri {
        return try {
            // 将 Bitmap 保存到 MediaStore 并获取 URI
            val path = MediaStore.Images.Media.insertImage(
                context.contentResolver,
                bitmap,
                "ClipboardImage_${System.currentTimeMillis()}",
                null
            )
            Uri.parse(path!!)
        } catch (e: Exception) {
            e.printStackTrace()
            Uri.EMPTY // 如果保存失败，返回空 URI
        }
    }
}
