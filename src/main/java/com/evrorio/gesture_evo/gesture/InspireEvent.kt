/*
 * Carries an optional rect, reSelect flag, bitmap and text, each defaulting to null.
 */
package com.evrorio.gesture_evo.gesture

import android.graphics.Bitmap
import android.graphics.Rect

data class InspireEvent(
    val rect: Rect?=null,
    val reSelect: Boolean? = null,
    val image: Bitmap? = null,
    val text: String? = null,
)
