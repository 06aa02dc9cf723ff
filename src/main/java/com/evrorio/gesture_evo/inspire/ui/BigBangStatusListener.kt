/*
 * Declares the events a listener can receive, each with an empty default body so that implementers
 * override only the events they need.
 */
package com.evrorio.gesture_evo.inspire.ui

interface BigBangStatusListener {
    fun onSelected() {}
    fun onTranslation() {}
    fun onCopy(isPress: Boolean) {}
    fun onSendToEVO(isPress: Boolean) {}
    fun onShare() {}
    fun onPin() {}
    fun onURL() {}
    fun onEdit(placeLine: Int, targetItemIndex: Int, text: String) {}
}
