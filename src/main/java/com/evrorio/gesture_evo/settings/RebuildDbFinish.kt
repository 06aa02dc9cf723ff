/*
 * Hides the rebuild indicator while keeping its layout space, then shows a long completion toast.
 */
package com.evrorio.gesture_evo.settings

import android.view.View
import android.widget.Toast

internal fun DataBackActivity.showRebuildFinished() {
    binding.rebuildDBProgress.visibility = View.INVISIBLE
    Toast.makeText(applicationContext, "重建完成", Toast.LENGTH_LONG).show()
}
