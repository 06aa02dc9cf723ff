package com.evrorio.gesture_evo.inspire

import android.view.accessibility.AccessibilityNodeInfo

/**
 * Internal: represents a node during processing, together with its depth in the tree.
 */
internal data class ProcessingNode(val nodeInfo: AccessibilityNodeInfo, val depth: Int)
