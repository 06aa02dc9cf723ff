/*
 * Confirms an addition with a short toast, then always closes the activity.
 */
package com.evrorio.gesture_evo.settings

import android.widget.Toast

internal fun SearchEngineAddActivity.showAddSuccess() {
    Toast.makeText(this, "添加成功", Toast.LENGTH_SHORT).show()
    finish()
}
