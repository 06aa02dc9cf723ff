/*
 * A float ValueAnimator set up in steps: the range and duration, then a listener that receives
 * each animated value, then the start.
 */
package com.evrorio.gesture_evo.utils

import android.animation.ValueAnimator

class AnimUtil {
    private var animator: ValueAnimator? = null

    fun setValueAnimator(from: Float, to: Float, duration: Long) {
        animator = ValueAnimator.ofFloat(from, to).setDuration(duration)
    }

    fun addUpdateListener(listener: (Any) -> Unit) {
        animator?.addUpdateListener { listener(it.animatedValue) }
    }

    fun startAnimator() {
        animator?.start()
    }
}
