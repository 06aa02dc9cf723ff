/*
 * Sizes and places the touch overlay window once the floating view has been laid out, then makes
 * the overlay visible. Its size is the floating view's size times touchViewScale, plus 20dp of
 * width and the status bar height. Its position is centered on the pointer manager's touch
 * coordinates and clamped inside margins.
 */
package com.evrorio.gesture_evo.pointer

import android.view.View
import android.view.WindowManager
import com.evrorio.gesture_evo.utils.getDp2px

class TouchViewLayoutListener(val floating: PointerFloating) : View.OnLayoutChangeListener {

    override fun onLayoutChange(
        v: View?,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        // Removing itself on the first call makes each registration a single update.
        v?.removeOnLayoutChangeListener(this)
        val params = floating.touchView.layoutParams as WindowManager.LayoutParams
        // 更新参数
        params.width =
            (floating.pointerFloatingView.width * floating.touchViewScale + getDp2px(
                20f
            )).toInt()
        params.height =
            ((floating.pointerFloatingView.height + floating.screenStatusHeight) * floating.touchViewScale + 0).toInt()
        val margins = getDp2px(10f)
        val bottomPadding = getDp2px(20f)
        val maxX = floating.pointerFloatingView.width - params.width - margins
        val maxY = floating.pointerFloatingView.height - params.height - bottomPadding
        val offsetY = getDp2px(100f)
        // x is clamped between the 10dp margin and maxX. For example, with 30px margins on a
        // 1080px view and a 500px-wide window, x stays within 30..550.
        params.x =
            (floating.pointerManger.getTouchViewX() - params.width / 2).toInt()
                .coerceIn(margins.toInt(), maxX.toInt())
        // y sits 100dp below the touch point and is capped only at the bottom padding.
        params.y =
            (floating.pointerManger.getTouchViewY() + offsetY - params.height / 2).toInt()
                .coerceAtMost(maxY.toInt())
        floating.windowManager.updateViewLayout(floating.touchView, params)
        // The window is made visible either way; needShowTouchView only decides whether it is
        // transparent.
        floating.touchView.alpha = if (floating.needShowTouchView) 1f else 0f
        floating.touchView.visibility = View.VISIBLE
    }
}
