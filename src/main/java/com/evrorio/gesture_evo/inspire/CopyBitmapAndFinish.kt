/*
 * Copies the bitmap to the clipboard, then clears the held inspire data and closes the activity.
 */
package com.evrorio.gesture_evo.inspire

import android.graphics.Bitmap

suspend fun InspireContentActivity.copyBitmapAndFinish(bitmap: Bitmap) {
    InspireHelperUtils.copyBitmapToClipboard(this, bitmap)
    InspireDataHolder.clear()
    finish()
}
