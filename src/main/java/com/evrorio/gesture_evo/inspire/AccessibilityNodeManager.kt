/*
 * Gathers accessibility nodes that fall under a screen rectangle, and crops bitmaps to a
 * rectangle. getScreenContent and getScreenView each pass a per-node processor and a traversal
 * filter to processAccessibilityNodesInParallel. That function takes the window roots from
 * getNeedWindowsRoot and walks each window breadth-first in a producer coroutine. It spreads the
 * nodes over four channels that consumer coroutines drain, then gathers the non-null results and
 * flattens them across windows. On API 26 and above, getCharacterLocations trims text nodes down
 * to the characters whose boxes touch the rectangle.
 */
package com.evrorio.gesture_evo.inspire

import android.graphics.Bitmap
import android.graphics.Rect
import android.graphics.RectF
import android.os.Build
import android.view.accessibility.AccessibilityNodeInfo
import android.view.accessibility.AccessibilityWindowInfo
import com.evrorio.gesture_evo.gesture.GestureService
import java.util.Collections
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.channels.Channel

/**
 * The filter accepts every node, so each whole visible tree is walked. Only nodes with non-empty
 * text whose bounds touch rect produce a result.
 */
suspend fun GestureService.getScreenContent(rect:Rect):List<ScreenContentNode> {
    return processAccessibilityNodesInParallel(this, { node ->
        val nodeText = node.text
        if (nodeText != null && nodeText.isNotEmpty()) {
            val bounds = Rect()
            node.getBoundsInScreen(bounds)

            // contains also admits zero-area bounds lying inside rect, which intersects rejects.
            if (android.graphics.Rect.intersects(rect, bounds) || rect.contains(bounds)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // The result uses rect itself as its bounds, not the node's bounds, and its
                    // text may be empty if no character box touches rect.
                    getCharacterLocations(node, rect)
                } else {
                    ScreenContentNode(bounds, nodeText.toString())
                }
            } else {
                null
            }
        } else {
            null
        }
    }, { node-> true })
}

suspend fun GestureService.getScreenView(rect:Rect,clickMode:Boolean):List<ScreenContentNode> {
    // With clickMode every node reached is kept; otherwise only TextViews with text, Views with a
    // content description and ImageViews are kept. Results carry bounds only, with null text.
    return processAccessibilityNodesInParallel(this, { node ->
        if ((clickMode) || (node.className == "android.widget.TextView" && node.text != null) ||
            (node.className == "android.view.View" && node.contentDescription != null) ||
            (node.className == "android.widget.ImageView")
        ) {
            val bounds = Rect()
            node.getBoundsInScreen(bounds)
            ScreenContentNode(bounds, null)
        } else {
            null
        }
    }, { node ->
        val bounds = Rect()
        node.getBoundsInScreen(bounds)
        // A node failing this test is not processed and its children are never queued, so the
        // subtrees outside rect are pruned. Here contains tests whether the node encloses rect,
        // the reverse of the check in getScreenContent.
        android.graphics.Rect.intersects(bounds, rect) || bounds.contains(rect)
    })
}

fun getNeedWindowsRoot(service: GestureService): List<AccessibilityNodeInfo> {
    val node = mutableListOf<AccessibilityNodeInfo>()
    service.windows.forEach {
        if (it.type != AccessibilityWindowInfo.TYPE_ACCESSIBILITY_OVERLAY) {//过滤无障碍覆盖层窗口
            val root = it.root
            // Roots with no children are skipped, so a window holding a single node contributes
            // nothing.
            if ((root!=null)&&(root.childCount>0)){
                node.add(root)
            }
        }
    }
    return node
}

private suspend fun <T> processAccessibilityNodesInParallel(
    service: GestureService,
    nodeProcessor: suspend (AccessibilityNodeInfo) -> T?,
    nodeFilter: (AccessibilityNodeInfo) -> Boolean
): List<T> = withContext(Dispatchers.Default) {
    val windowsRoot = getNeedWindowsRoot(service)
    val numConsumers = Runtime.getRuntime().availableProcessors()
    // This single limited dispatcher is shared by the consumers of every window.
    val consumerDispatcher = Dispatchers.Default.limitedParallelism(numConsumers)
    windowsRoot.map { root ->
        async {
            // Synchronized because up to four consumers add at once; the result order does not
            // follow BFS order.
            val results = Collections.synchronizedList(mutableListOf<T>())
            val numChannels = 4
            // With a BUFFERED channel, the producer suspends when a channel's buffer is full,
            // until its consumer catches up.
            val nodeChannels = List(numChannels) { Channel<AccessibilityNodeInfo>(Channel.BUFFERED) }
            val consumerJobs = (0 until numChannels).map { channelIndex ->
                launch(consumerDispatcher) {
                    for (node in nodeChannels[channelIndex]) {
                        val result = nodeProcessor(node)
                        if (result != null) {
                            results.add(result)
                        }
                    }
                }
            }

            // 生产者: 使用 BFS 遍历节点, 并将节点对象分发到 Channel
            launch {
                val q = ArrayDeque<Pair<AccessibilityNodeInfo, Int>>()
                // Stops a node that is reached twice from being queued again.
                val visitedNodes = mutableSetOf<AccessibilityNodeInfo>()
                q.add(Pair(root, 0))
                visitedNodes.add(root)
                while (q.isNotEmpty()) {
                    val (currentNode, index) = q.removeFirst()
                    if (nodeFilter(currentNode)) {
                        // index is the depth, so a whole level goes to one channel; for example,
                        // depth 5 goes to channel 1.
                        nodeChannels[index % numChannels].send(currentNode)
                        for (i in 0 until currentNode.childCount) {
                            val child = currentNode.getChild(i)
                            if (child != null && child.isVisibleToUser&&!visitedNodes.contains(child)) {
                                visitedNodes.add(child)
                                q.add(Pair(child, index + 1))
                            }
                        }
                    }
                }
                // 生产完成后关闭所有 Channels
                nodeChannels.forEach { it.close() }
            }
            // 等待所有消费者完成
            consumerJobs.joinAll()
            // Consumers end only when the producer closes the channels, so once the join returns
            // every node has been processed.
            results
        }
    }.awaitAll().flatten()
}

/**
 * Asks the node for the screen boxes of all its characters through extras and a refresh, then
 * keeps each character whose box touches rectOutline. For example, "abc" where only the box of b
 * overlaps gives "b".
 */
fun getCharacterLocations(nodeInfo: AccessibilityNodeInfo,rectOutline: Rect) : ScreenContentNode {
    val text = nodeInfo.text
    val arg = nodeInfo.extras.also {
        it.putInt(
            AccessibilityNodeInfo.EXTRA_DATA_TEXT_CHARACTER_LOCATION_ARG_START_INDEX,
            0
        )
        it.putInt(
            AccessibilityNodeInfo.EXTRA_DATA_TEXT_CHARACTER_LOCATION_ARG_LENGTH,
            text.length
        )
    }
    nodeInfo.refreshWithExtraData(
        AccessibilityNodeInfo.EXTRA_DATA_TEXT_CHARACTER_LOCATION_KEY,
        arg
    )
    val textLocations = nodeInfo.extras.run {
        var charIndex = 0
        return@run buildString {
            getParcelableArray(AccessibilityNodeInfo.EXTRA_DATA_TEXT_CHARACTER_LOCATION_KEY)?.forEach { parcelable ->
                (parcelable as RectF?)?.apply {
                    val rect = Rect()
                    this.roundOut(rect)
                    if (Rect.intersects(rectOutline, rect)||rectOutline.contains(rect)){
                        append(text[charIndex])
                    }
                }
                // The index advances even for null entries, so each box stays aligned with its
                // character.
                charIndex++
            }
        }
    }
    return ScreenContentNode(rectOutline,textLocations)
}

/**
 * Each edge is clamped into the bitmap. For a 100x100 bitmap, (-10,20,150,40) becomes
 * (0,20,100,40), giving a 100x20 crop, and a rect lying wholly outside gives null.
 */
fun Bitmap.cropByRect(rect:Rect): Bitmap? {
     val safeRect = Rect(
          rect.left.coerceIn(0, width),
          rect.top.coerceIn(0, height),
          rect.right.coerceIn(0, width),
          rect.bottom.coerceIn(0, height)
     )

    // 如果无效，直接返回空
    if (safeRect.width() <= 0 || safeRect.height() <= 0) return null

    return try {
        // If creation throws, the stack trace is printed and null is returned.
        Bitmap.createBitmap(this, safeRect.left, safeRect.top, safeRect.width(), safeRect.height())
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}
