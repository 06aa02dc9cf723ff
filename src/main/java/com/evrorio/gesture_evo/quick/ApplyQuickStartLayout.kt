/*
 * Applies a saved size and position to the quick-start view, each only when its values are
 * positive.
 */
package com.evrorio.gesture_evo.quick

private fun QuickFloating.applyQuickStartLayout(width: Int, height: Int, locX: Int, locY: Int) {
    if (width > 0 && height > 0) {
        val params = binding.quickStart.layoutParams
        params.width = width
        params.height = height
        binding.quickStart.layoutParams = params
    }
    // A zero coordinate, such as locX=0, leaves the current position unchanged.
    if (locX > 0 && locY > 0) {
        binding.quickStart.x = locX.toFloat()
        binding.quickStart.y = locY.toFloat()
    }
}
