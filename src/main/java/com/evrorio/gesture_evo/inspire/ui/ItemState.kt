/*
 * Pairs an Item with a selection flag and a next link; equality and hashing use only item,
 * ignoring isSelected and next.
 */
package com.evrorio.gesture_evo.inspire.ui

class ItemState(var item: Item, var isSelected: Boolean) {
    var next: ItemState? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ItemState) return false
        return item == other.item
    }

    override fun hashCode(): Int {
        return item.hashCode()
    }
}
