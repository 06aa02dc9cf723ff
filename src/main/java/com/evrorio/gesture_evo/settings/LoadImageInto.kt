/*
 * Puts the activity's loaded icon bitmap into the view; with no bitmap it shows the error toast
 * instead.
 */
package com.evrorio.gesture_evo.settings

import com.evrorio.gesture_evo.gesture.ui.RoundImageTextView

fun loadImageInto(activity: GestureAddActionActivity, view: RoundImageTextView) {
    val bitmap = activity.iconFileUtils.imgBitmap
    if (bitmap != null) {
        view.setImageBitmap(bitmap)
    } else {
        ShowUriErrorToast(activity).invoke()
    }
}
