/*
 * Auto-scrolls a NestedScrollView while something is dragged near its top or bottom edge.
 * handleDrag turns the drag's Y into a fraction of the scroll view's height. If that fraction
 * falls inside the threshold band of an edge that can still scroll, it starts a main-thread
 * coroutine that calls smoothScrollBy every scrollUpdateDelayMs. Only one loop lives at a time,
 * kept in edgeScrollJob and replaced on every drag event. onDragEnd stops the loop, and cleanup,
 * which also runs on the owner's onDestroy, cancels the whole scope.
 */
package com.evrorio.gesture_evo.inspire.ui

import android.view.View
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class EdgeScroller(
    private val scrollView: NestedScrollView,
    private val lifecycleOwner: LifecycleOwner? = null,
    private val config: Config = Config()
) {
    data class Config(
        val edgeScrollThreshold: Float = 0.05f,
        val maxScrollSpeed: Float = 1f,
        val scrollUpdateDelayMs: Long = 16L,
        val minScrollSpeed: Float = 0.2f
    )

    private var edgeScrollJob: Job? = null
    /**
     * Main dispatcher because the loop touches views; SupervisorJob so one cancelled loop does not
     * cancel the scope.
     */
    private val scope = CoroutineScope(Dispatchers.Main + SupervisorJob())
    private val density = scrollView.context.resources.displayMetrics.density

    init {
        lifecycleOwner?.lifecycle?.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                cleanup()
            }
        })
    }

    fun handleDrag(rawY: Float, dragView: View) {
        val scrollViewHeight = scrollView.height
        // Before layout the height is 0, and the ratio below would divide by it.
        if (scrollViewHeight <= 0) return

        val scrollViewLocation = IntArray(2)
        val containerLocation = IntArray(2)
        scrollView.getLocationOnScreen(scrollViewLocation)
        dragView.getLocationOnScreen(containerLocation)

        // Adds dragView's on-screen top minus the scroll view's, so rawY is taken as measured from
        // dragView's top.
        val relativeY = rawY + (containerLocation[1] - scrollViewLocation[1])
        val relativeYRatio = relativeY / scrollViewHeight

        // Cancelling first means every drag event replaces the running loop with one at the new
        // speed, or with none.
        edgeScrollJob?.cancel()

        val canScrollUp = scrollView.canScrollVertically(-1)
        val canScrollDown = scrollView.canScrollVertically(1)

        when {
            relativeYRatio < config.edgeScrollThreshold && canScrollUp -> {
                val speed = calculateScrollSpeed(relativeYRatio, config.edgeScrollThreshold)
                startEdgeScroll(speed, true)
            }
            relativeYRatio > (1 - config.edgeScrollThreshold) && canScrollDown -> {
                val speed = calculateScrollSpeed(1 - relativeYRatio, config.edgeScrollThreshold)
                startEdgeScroll(speed, false)
            }
            else -> stopEdgeScroll()
        }
    }

    fun onDragEnd() {
        stopEdgeScroll()
    }

    fun cleanup() {
        stopEdgeScroll()
        scope.cancel()
    }

    /**
     * Speed grows quadratically toward the edge: threshold 0.05, ratio 0.01 gives factor 0.8,
     * squared 0.64, so (0.2 + 0.8 × 0.64) × density = 0.712 × density, about 2.1 at density 3.
     */
    private fun calculateScrollSpeed(distanceRatio: Float, threshold: Float): Float {
        val speedFactor = 1 - (distanceRatio / threshold)
        return (config.minScrollSpeed + (config.maxScrollSpeed - config.minScrollSpeed) *
                (speedFactor * speedFactor)) * density
    }

    private fun startEdgeScroll(speed: Float, isUpward: Boolean) {
        edgeScrollJob = scope.launch {
            var pending = 0f
            while (isActive) {
                // Whole pixels are scrolled per tick and the fractional part carries over, so a
                // speed below 1 still scrolls across several ticks.
                pending += speed
                val step = pending.toInt()
                pending -= step
                val scrollDelta = if (isUpward) -step else step

                // Rechecked every tick because the view can reach its end while the loop runs.
                if ((isUpward && !scrollView.canScrollVertically(-1)) ||
                    (!isUpward && !scrollView.canScrollVertically(1))) {
                    stopEdgeScroll()
                    break
                }

                scrollView.smoothScrollBy(0, scrollDelta)
                delay(config.scrollUpdateDelayMs)
            }
        }
    }

    private fun stopEdgeScroll() {
        edgeScrollJob?.cancel()
        edgeScrollJob = null
    }
}
