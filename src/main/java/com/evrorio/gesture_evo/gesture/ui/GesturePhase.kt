/*
 * The phases a gesture action can be bound to, each with a Chinese display label.
 */
package com.evrorio.gesture_evo.gesture.ui

enum class GesturePhase() {
    TD,
    RD,
    BACK;

    fun showName(): String {
        return when (this) {
            TD -> "触发"
            RD -> "松手"
            BACK -> "返回"
        }
    }
}
