/*
 * Shows a short toast with a fixed prefix followed by the exception's localized message.
 */
package com.evrorio.gesture_evo.settings

import android.widget.Toast

fun showImageError(activity: GestureAddActionActivity, e: Exception) {
    Toast.makeText(
        activity,
        "图片处理失败: " + e.localizedMessage,
        Toast.LENGTH_SHORT
    ).show()
}
