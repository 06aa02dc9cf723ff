/*
 * Shows a short toast with the exception's localized message appended.
 */
package com.evrorio.gesture_evo.settings

import android.widget.Toast

internal fun SearchEngineAddActivity.showImageError(e: Exception) {
    Toast
        .makeText(this, "图片处理失败: ${e.localizedMessage}", Toast.LENGTH_SHORT)
        .show()
}
