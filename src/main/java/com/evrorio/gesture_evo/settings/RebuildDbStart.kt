/*
 * Shows the rebuild progress indicator when a database rebuild begins.
 */
package com.evrorio.gesture_evo.settings

import android.view.View

internal fun DataBackActivity.showRebuildStarted() {
    binding.rebuildDBProgress.visibility = View.VISIBLE
}
