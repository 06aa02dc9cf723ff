/*
 * What InspireView reports about a selection; every event has an empty default body.
 */
package com.evrorio.gesture_evo.inspire.ui

import android.graphics.Rect

interface InspireViewCallBack {
    fun onDragUp(dragSelectRect: Rect) {}
    fun onDragMove(dragSelectRect: Rect) {}
    fun onDragCancel() {}
    fun onPinImage(dragSelectRect: Rect) {}
    fun onSaveImage(dragSelectRect: Rect, isPress: Boolean) {}
    fun onSharImage(dragSelectRect: Rect, isPress: Boolean) {}
}
