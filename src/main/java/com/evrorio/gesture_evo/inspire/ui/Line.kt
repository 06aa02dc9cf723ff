/*
 * Holds the items of one laid-out row and reports whether any is selected, the row's height and
 * its joined text.
 */
package com.evrorio.gesture_evo.inspire.ui

import kotlin.math.max

class Line(var maxIndex: Int) {
    var items: MutableList<Item> = mutableListOf()
    var realNewline = false
    var isLastSelected = false
    var top = 0

    fun addItem(item: Item) {
        items.add(item)
    }

    fun removeItem(item: Item?) {
        items.remove(item)
    }

    fun hasSelected(): Boolean {
        for (item in items) {
            if (item.isSelected) {
                return true
            }
        }

        return false
    }

    /**
     * Tallest measured item view, or 0 when the line is empty; measuredHeight is meaningful only
     * after measuring.
     */
    fun getHeight(): Int {
        var height = 0

        for (item in items) {
            height = max(height, item.view.measuredHeight)
        }

        return height
    }

    fun getText(): String {
        val sb = StringBuilder()

        if (items.isNotEmpty()) {
            for (item in items) {
                sb.append(item.text.toString())
            }
        }

        return sb.toString()
    }

    /**
     * Joins only selected items, in list order; an empty line or no selection gives an empty
     * string.
     */
    fun getSelectedText(): String {
        val sb = StringBuilder()

        if (items.isNotEmpty()) {
            for (item in items) {
                if (item.isSelected) {
                    sb.append(item.text.toString())
                }
            }
        }

        // Replaces non-overlapping double spaces, so "a  b" becomes "a b" but three spaces leave
        // two.
        return sb.toString().replace("  ".toRegex(), " ")
    }
}
