/*
 * Shows the bitmap's QR text in the content view; a null scan leaves the view unchanged.
 */
package com.evrorio.gesture_evo.inspire

import android.graphics.Bitmap

fun InspireContentActivity.scanQrContent(bitmap: Bitmap) {
    InspireHelperUtils.scanQR(this, bitmap)?.let { inspireContentView.setContent(it, false) }
}
