/*
 * Shows the bitmap loaded from the gallery in the icon view, or a toast when no bitmap is held.
 */
package com.evrorio.gesture_evo.settings

import android.widget.Toast

internal fun SearchEngineAddActivity.showGalleryBitmap() {
    val bitmap = iconFileUtils.imgBitmap
    if (bitmap != null) {
        binding.engineIcon.setImageBitmap(bitmap)
    } else {
        Toast.makeText(this, "Uri处理失败", Toast.LENGTH_SHORT).show()
    }
}
