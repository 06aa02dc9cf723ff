/*
 * Animates the window's blur-behind radius linearly over 250 ms, to 80 when showing or 0 when
 * hiding, and returns the started animator.
 */
package com.evrorio.gesture_evo.inspire

import android.animation.ValueAnimator
import android.view.WindowManager
import android.view.animation.LinearInterpolator

fun InspireContentActivity.playBackgroundBlurAnim(isShow: Boolean): ValueAnimator {
    // The radius only takes effect on a window that has the blur-behind flag.
    window.addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND)

    val windowLayoutParams = window.attributes
    val animator =
        ValueAnimator.ofInt(
            windowLayoutParams.blurBehindRadius,
            if (isShow) 8 * 10 else 0
        )
    animator.duration = 250
    animator.interpolator = LinearInterpolator()
    animator.addUpdateListener { animation: ValueAnimator ->
        val value = animation.animatedValue as Int
        // The same attributes object is changed and reassigned each frame so the window applies
        // the new radius.
        windowLayoutParams.blurBehindRadius = value

        try {
            // A rejected update is logged, so one failed frame does not stop the animation.
            window.attributes = windowLayoutParams
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        }
    }
    animator.start()

    return animator
}
