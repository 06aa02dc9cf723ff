/*
 * Shows a short toast saying the Uri could not be obtained.
 */
package com.evrorio.gesture_evo.settings

import android.widget.Toast

fun GestureAddActionActivity.showUriFailureToast() {
    Toast.makeText(this, "Uri获取失败", Toast.LENGTH_SHORT).show()
}
