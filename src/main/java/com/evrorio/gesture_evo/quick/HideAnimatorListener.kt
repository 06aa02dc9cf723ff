/*
 * Hides the floating window's root view by setting it to GONE once an animation ends.
 */
package com.evrorio.gesture_evo.quick

import android.animation.Animator
import android.view.View

class HideAnimatorListener(private val floating: QuickFloating) : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {
    }

    override fun onAnimationEnd(animation: Animator) {
        // Android also calls this after a cancel, so a cancelled animation still hides the view.
        floating.binding.root.visibility = View.GONE
    }

    override fun onAnimationCancel(animation: Animator) {
    }

    override fun onAnimationRepeat(animation: Animator) {
    }

}
