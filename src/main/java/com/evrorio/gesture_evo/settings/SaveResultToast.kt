/*
 * Shows a short toast for a save result, and only a successful save also closes the activity.
 */
package com.evrorio.gesture_evo.settings

import android.widget.Toast

internal fun SearchEngineAddActivity.showSaveResult(success: Boolean) {
    if (success) {
        Toast.makeText(this, "更新成功", Toast.LENGTH_SHORT).show()
        finish()
    } else {
        Toast.makeText(this, "更新失败", Toast.LENGTH_SHORT).show()
    }
}
