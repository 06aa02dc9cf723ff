/*
 * Listener for quadrant selection changes; its default method does nothing.
 */
package com.evrorio.gesture_evo.settings.ui

interface OnQuadrantClick {
    fun onQuadrantClick(quadrantClickedList: ArrayList<Boolean>){

    }
}
