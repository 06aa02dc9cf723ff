/*
 * Stand-in for androidx.core:core-animation (androidx.core.animation, not served by any registry),
 * written from this project's callers: Animator, AnimatorSet, ObjectAnimator, AnimatorListenerAdapter
 * and DecelerateInterpolator with the members they call, each handing the work on to the
 * platform's android.animation classes.
 */
package androidx.core.animation

import android.animation.TimeInterpolator

open class Animator internal constructor(internal val animator: android.animation.Animator) {
    var duration: Long
        get() = animator.duration
        set(value) {
            animator.duration = value
        }

    var interpolator: TimeInterpolator?
        get() = animator.interpolator
        set(value) {
            animator.interpolator = value
        }

    fun addListener(listener: AnimatorListenerAdapter) {
        animator.addListener(object : android.animation.AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: android.animation.Animator) = listener.onAnimationEnd(this@Animator)
        })
    }

    fun start() = animator.start()
}

abstract class AnimatorListenerAdapter {
    open fun onAnimationEnd(animation: Animator) {}
}

class AnimatorSet : Animator(android.animation.AnimatorSet()) {
    fun playTogether(vararg items: Animator) =
        (animator as android.animation.AnimatorSet).playTogether(items.map { it.animator })
}

class ObjectAnimator private constructor(animator: android.animation.ObjectAnimator) : Animator(animator) {
    companion object {
        fun ofFloat(target: Any, propertyName: String, vararg values: Float) =
            ObjectAnimator(android.animation.ObjectAnimator.ofFloat(target, propertyName, *values))
    }
}

class DecelerateInterpolator : android.view.animation.DecelerateInterpolator()
