/*
 * Fills a search query into another app's input field through the accessibility service.
 * startInjection stores one pending task; each checkAndInject call drops it once it is older than
 * TASK_TIMEOUT, or takes it when the window matches and runs inject on the main thread. inject
 * looks for an editable node, retrying while the page loads.
 */
package com.evrorio.gesture_evo.search

import android.os.Build
import android.os.Bundle
import android.view.accessibility.AccessibilityNodeInfo

import com.evrorio.gesture_evo.gesture.GestureService

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 自动输入：搜索引擎跳转到目标页面后，通过无障碍服务把搜索词填入目标页面的输入框
 */
class AutomatePerformer(private val gestureService: GestureService) {
    companion object {
        // 任务有效期，超时后不再注入
        const val TASK_TIMEOUT = 10_000L
        // 查找输入框的重试次数与间隔
        const val RETRY_TIMES = 10
        const val RETRY_DELAY = 300L
    }

    // 等待目标页面出现的任务
    private var pendingTask: InjectionTask? = null

    /**
     * 收到注入任务，等待目标页面出现
     */
    fun startInjection(task: InjectionTask) {
        // A new task replaces any earlier one still waiting, so at most one is pending.
        pendingTask = task
    }

    /**
     * 窗口变化时检查是否已到达任务的目标页面，是则注入
     */
    fun checkAndInject(pkg: String, cls: String) {
        val task = pendingTask ?: return
        // The timeout is checked only when a window change arrives, so an expired task stays
        // stored until the next call.
        if (System.currentTimeMillis() - task.startTime > TASK_TIMEOUT) {
            pendingTask = null
            return
        }
        // 未指定目标页面时只比较包名
        if (pkg != task.targetPackage || (task.targetActivity.isNotEmpty() && cls != task.targetActivity)) return
        // Cleared before launching, so a second matching window change cannot inject the same task
        // again.
        pendingTask = null
        gestureService.launch(Dispatchers.Main) {
            inject(task)
        }
    }

    private suspend fun inject(task: InjectionTask) {
        // With 10 tries 300 ms apart the node is sought for about 3 s; if none is found the task
        // ends without any report.
        repeat(RETRY_TIMES) {
            val node = findInputNode(gestureService.rootInActiveWindow)
            if (node != null) {
                node.performAction(AccessibilityNodeInfo.ACTION_FOCUS)
                val arguments = Bundle()
                arguments.putCharSequence(AccessibilityNodeInfo.ACTION_ARGUMENT_SET_TEXT_CHARSEQUENCE, task.query)
                node.performAction(AccessibilityNodeInfo.ACTION_SET_TEXT, arguments)
                // ACTION_IME_ENTER exists only from API 30 (R); on older systems the text is set
                // without pressing enter.
                if (task.inputEnter && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    node.performAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_IME_ENTER.id)
                }
                return
            }
            // 页面可能还未加载完成
            delay(RETRY_DELAY)
        }
    }

    /**
     * 优先取得到输入焦点的可编辑节点，否则取第一个可编辑节点
     */
    private fun findInputNode(root: AccessibilityNodeInfo?): AccessibilityNodeInfo? {
        root ?: return null
        root.findFocus(AccessibilityNodeInfo.FOCUS_INPUT)?.let {
            if (it.isEditable) return it
        }
        // The search is breadth-first, so the shallowest editable node wins.
        val queue = ArrayDeque<AccessibilityNodeInfo>()
        queue.add(root)
        while (queue.isNotEmpty()) {
            val node = queue.removeFirst()
            if (node.isEditable) return node
            for (i in 0 until node.childCount) {
                node.getChild(i)?.let { queue.add(it) }
            }
        }
        return null
    }
}
