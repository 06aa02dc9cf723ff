package com.evrorio.gesture_evo.quick

import android.view.View

/**
 * 显示悬浮窗
 */
internal fun QuickStartActivity.showFloatingView() {
    // 显示窗口
    binding.root.visibility = View.VISIBLE
    // 入场动画
    showWithAnimation()
}
