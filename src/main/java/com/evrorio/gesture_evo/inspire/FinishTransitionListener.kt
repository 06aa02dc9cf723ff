/*
 * Closes the inspire activity once an animation ends, with no exit transition; start, cancel and
 * repeat callbacks do nothing.
 */
package com.evrorio.gesture_evo.inspire

import android.animation.Animator
import com.evrorio.gesture_evo.R

class FinishTransitionListener(private val activity: InspireContentActivity) :
    Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {
    }

    override fun onAnimationEnd(animation: Animator) {
        activity.finish()
        // Called right after finish so the closing transition uses no_anim for both enter and exit
        // instead of the default.
        activity.overridePendingTransition(R.anim.no_anim, R.anim.no_anim)
    }

    override fun onAnimationCancel(animation: Animator) {
    }

    override fun onAnimationRepeat(animation: Animator) {
    }

}
