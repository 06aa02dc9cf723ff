/*
 * Runs text recognition on a bitmap through a shared PpOCR recognizer on the default dispatcher.
 * Each result with points becomes a ScreenContentNode made from a rectangle and a label. The nodes
 * are then sorted into reading order. The taskRunning flag makes a call that overlaps a running
 * one return an empty list instead of waiting.
 */
package com.evrorio.gesture_evo.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Rect
import android.util.Log
import com.evrorio.gesture_evo.EvoApplication
import com.evrorio.gesture_evo.inspire.ScreenContentNode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.math.abs

object MlKitOcr {
    const val TAG = "MlKitOcr"
    /**
     * Claimed under the object's lock at the start of a run and cleared in finally, so a run that
     * throws still releases it.
     */
    @Volatile
    var taskRunning: Boolean = false
        private set
    /**
     * Built and initialised once, with the application context, when MlKitOcr is first accessed.
     */
    private val recognizer: PpOCR = PpOCR().apply { initModelSync(EvoApplication.application as Context) }

    suspend fun detect(img: Bitmap): ArrayList<ScreenContentNode> = withContext(Dispatchers.Default) {
        val detectedNodes = arrayListOf<ScreenContentNode>()
        if (synchronized(this@MlKitOcr) { taskRunning.also { if (!it) taskRunning = true } }) {
            Log.d(TAG, "detect: task running")
            return@withContext detectedNodes
        }
        // Images smaller than 32px in either dimension are skipped
        if (img.width < 32 || img.height < 32) {
            taskRunning = false
            return@withContext detectedNodes
        }

        try {
            Log.d(TAG, "detect start")
            // getOrNull turns a failed run into null, so nothing is added and an empty list is
            // returned.
            recognizer.runSync(img).getOrNull().let {
                it?.outputRawResult?.forEach { ocrModel ->
                    if (ocrModel.points.isNotEmpty()) {
                        // points[0] and points[2] are taken as opposite corners, giving left, top,
                        // right and bottom.
                        val rect = Rect(
                            ocrModel.points[0].x,
                            ocrModel.points[0].y,
                            ocrModel.points[2].x,
                            ocrModel.points[2].y
                        )
                        val node = ScreenContentNode(rect, ocrModel.label)
                        Log.d(TAG, "detect: $node")
                        detectedNodes.add(node)
                    }
                }
            }

            // Order by rows top to bottom, then left to right within a row
            // A node shares a row when its top differs from the top of the row's first node a by
            // at most half of a's height. For example, a has top 100 and height 40: b with top 115
            // differs by 15, which is at most 20, so they are ordered by left; b with top 130
            // differs by 30, so it starts a later row.
            sortReadingOrder(detectedNodes)
            Log.d(TAG, "detect complete, sorted ${detectedNodes.size} nodes")
        } finally {
            taskRunning = false
        }
        return@withContext detectedNodes
    }

    private fun sortReadingOrder(nodes: ArrayList<ScreenContentNode>) {
        nodes.sortBy { it.bound.top }
        val ordered = arrayListOf<ScreenContentNode>()
        var row = arrayListOf<ScreenContentNode>()
        for (node in nodes) {
            val first = row.firstOrNull()
            if (first != null && abs(node.bound.top - first.bound.top) > first.bound.height() / 2) {
                row.sortBy { it.bound.left }
                ordered.addAll(row)
                row = arrayListOf()
            }
            row.add(node)
        }
        row.sortBy { it.bound.left }
        ordered.addAll(row)
        nodes.clear()
        nodes.addAll(ordered)
    }
}
