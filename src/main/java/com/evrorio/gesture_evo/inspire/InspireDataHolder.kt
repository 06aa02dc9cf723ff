/*
 * Carries one selection from the region picker or a share to InspireContentActivity: the cropped
 * screenshot, the full screenshot, the node texts and the dragged rectangle.
 */
package com.evrorio.gesture_evo.inspire

import android.graphics.Bitmap
import android.graphics.Rect

object InspireDataHolder {
    var screenshotBitmap: Bitmap? = null
    var rawScreenshotBitmap: Bitmap? = null
    var accessibilityContent: List<String>? = null
    var dragRect: Rect? = null

    /**
     * With recycle false the bitmaps are only dropped, for a caller that handed them on.
     */
    fun clear(recycle: Boolean = true) {
        if (recycle) {
            screenshotBitmap?.recycle()
            rawScreenshotBitmap?.recycle()
        }
        screenshotBitmap = null
        rawScreenshotBitmap = null
        accessibilityContent = null
        dragRect = null
    }
}
