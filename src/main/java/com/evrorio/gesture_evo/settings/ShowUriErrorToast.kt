/*
 * Shows a short, fixed error toast on the given activity; callable as a plain function.
 */
package com.evrorio.gesture_evo.settings

import android.widget.Toast

class ShowUriErrorToast(
    private val activity: GestureAddActionActivity
) : () -> Unit {
    override fun invoke() {
        Toast.makeText(activity, "Uri处理失败", Toast.LENGTH_SHORT).show()
    }
}
