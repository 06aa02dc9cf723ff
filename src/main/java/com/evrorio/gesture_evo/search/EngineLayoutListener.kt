/*
 * One-shot layout listener that attaches a PageSnapHelper to the engine recycler once its width is
 * known, with the page size set by how many 50dp cells fit.
 */
package com.evrorio.gesture_evo.search

import android.view.ViewTreeObserver

import com.evrorio.gesture_evo.utils.dp2px

internal class EngineLayoutListener(
    private val activity: QuickSearchActivity,
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        activity.binding.run {
            // Removing the listener first means the helper is attached only once, even though
            // global layout fires repeatedly.
            engineRecycler.viewTreeObserver.removeOnGlobalLayoutListener(this@EngineLayoutListener)
            if (engineRecycler.width > 0) {
                // Divides the width by 50dp in pixels, using integer division: 1080px at 3x
                // density gives 1080 / 150 = 7. A zero width falls back to 3.
                PageSnapHelper(engineRecycler.width / 50.dp2px.toInt()).attachToRecyclerView(engineRecycler)
            } else {
                PageSnapHelper(3).attachToRecyclerView(engineRecycler)
            }
        }
    }
}
