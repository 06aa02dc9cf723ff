/*
 * Writes a view's current centre into two shared float holders, so the caller holding them sees
 * the new values.
 */
package com.evrorio.gesture_evo.pointer

import androidx.constraintlayout.widget.ConstraintLayout
import kotlin.jvm.internal.Ref

class ViewCenterUpdate(private val x: Ref.FloatRef, private val currentView: ConstraintLayout, private val y: Ref.FloatRef) {
    fun run() {
        x.element = currentView.x + currentView.width / 2
        y.element = currentView.y + currentView.height / 2
    }
}
