/*
 * Swaps the pointer image between a circle drawable and no image, so the pointer's center dot is
 * shown only when show is true.
 */
package com.evrorio.gesture_evo.pointer

import androidx.constraintlayout.utils.widget.ImageFilterView
import com.evrorio.gesture_evo.R

fun PointerFloating.PointerManger.showViewCenterBody(show: Boolean) {
    if (show) view.findViewById<ImageFilterView>(R.id.pointer)!!
        .setImageResource(R.drawable.baseline_circle_24)
    else view.findViewById<ImageFilterView>(R.id.pointer)!!.setImageDrawable(null)
}
