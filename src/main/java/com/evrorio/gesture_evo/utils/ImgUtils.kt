package com.evrorio.gesture_evo.utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory

object ImgUtils {
    // Null when the file is missing or cannot be decoded
    fun getBitmapFromPath(path: String): Bitmap? = BitmapFactory.decodeFile(path)
}
