/*
 * The recognised gesture kinds are touch, single click, long press and six swipe directions.
 * showName gives each a Chinese label, and because its when is exhaustive, a new constant must be
 * given a label there.
 */
package com.evrorio.gesture_evo.gesture.ui

enum class GestureType() {

    TOUCH,
    SINGLE_CLICK,
    LONG_PRESS,

    SWIPE_LEFT,
    SWIPE_RIGHT,
    SWIPE_UP,
    SWIPE_DOWN,
    SWIPE_OBLIQUE_UP,
    SWIPE_OBLIQUE_DOWN;

    fun showName(): String {
        return when (this) {
            TOUCH -> "触摸"
            SINGLE_CLICK -> "单击"
            LONG_PRESS -> "长按"
            SWIPE_LEFT -> "左滑"
            SWIPE_RIGHT -> "右滑"
            SWIPE_UP -> "上滑"
            SWIPE_DOWN -> "下滑"
            SWIPE_OBLIQUE_UP -> "斜上滑"
            SWIPE_OBLIQUE_DOWN -> "斜下滑"
        }
    }
}
