/*
 * Checks, after a short pause, whether the monitored view's centre is still near the last recorded
 * history point, and reports the result to the monitor. It then clears the monitor's checkJob if
 * that job is still this run's job.
 */
package com.evrorio.gesture_evo.pointer

import android.util.Log
import com.google.zxing.common.detector.MathUtils
import com.evrorio.gesture_evo.pointer.PointerFloating.PointerManger.ViewPositionMonitor
import com.evrorio.gesture_evo.utils.dp2px
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withTimeout

class StabilityCheck(private val monitor: ViewPositionMonitor, private val currentCheckJob: Job) {
    suspend fun run(scope: CoroutineScope) {
    try {
        Log.d("ViewPositionMonitor", "Starting stability check")
        // With no recorded point there is nothing to compare against, so the check ends without
        // reporting.
        val lastPoint = monitor.historyPoints.lastOrNull() ?: return
        
        // 使用 withTimeout 来控制超时
        try {
            // The 400 ms delay normally finishes inside the 500 ms limit, so the timeout branch
            // runs only if the delay overruns.
            withTimeout(500) {
                delay(400)
            }
        } catch (e: TimeoutCancellationException) {
            Log.d("ViewPositionMonitor", "Stability check timed out")
            return
        }
        
        // 确保协程仍然活跃
        scope.ensureActive()
        
        // If viewRef yields null, nothing is reported.
        monitor.viewRef.get()?.let { view ->
            val distance = MathUtils.distance(
                lastPoint.x, lastPoint.y,
                view.x + view.width / 2, view.y + view.height / 2
            )
            // The view counts as stable when its centre is less than 5 dp from the last history
            // point.
            monitor.onStableChange(distance < 5.dp2px)
        }
    } finally {
        // 确保在任何情况下都清理 checkJob
        if (monitor.checkJob?.isActive == true && 
            monitor.checkJob == currentCheckJob) {
            // The slot is cleared only when it still holds this job, so a newer check started in
            // the meantime keeps its reference.
            monitor.checkJob = null
        }
    }
}
}
