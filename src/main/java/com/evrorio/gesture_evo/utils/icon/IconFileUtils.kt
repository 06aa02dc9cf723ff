/*
 * Holds the icon a screen is editing as a bitmap, taken from the gallery or set directly, and
 * saves it as a PNG in the app's files, whose path then stands in imgPath.
 */
package com.evrorio.gesture_evo.utils.icon

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.io.IOException

class IconFileUtils(private val context: Context) {
    var imgBitmap: Bitmap? = null
    var imgPath: String = ""
        private set

    suspend fun setGalleryIcon(uri: Uri) = withContext(Dispatchers.IO) {
        imgBitmap = context.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) }
    }

    // False when no bitmap is held or the file cannot be written
    fun saveIcon(): Boolean {
        val bitmap = imgBitmap ?: return false
        return try {
            val file = File(File(context.filesDir, "icons").apply { mkdirs() }, "${System.currentTimeMillis()}.png")
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            imgPath = file.absolutePath
            true
        } catch (e: IOException) {
            false
        }
    }
}
