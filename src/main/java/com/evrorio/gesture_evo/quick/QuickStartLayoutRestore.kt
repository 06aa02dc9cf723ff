/*
 * Restores the floating quick-start card from its saved size, position and keyboard type. The card
 * is first hidden and shrunk, and its size is clamped to between minSize and 90% of the screen.
 * After a post to the view's queue, the card is placed at the saved point, or centred if there is
 * none. The keyboard type is set right away, before the posted block runs.
 */
package com.evrorio.gesture_evo.quick

import com.evrorio.gesture_evo.quick.ui.KeyboardType
import com.evrorio.gesture_evo.utils.coerceInSafe

internal fun QuickStartActivity.restoreLayout(
    width: Int,
    height: Int,
    keyboardType: String,
    savedX: Int,
    savedY: Int
) {
    // 先隐藏视图，避免闪动
    binding.quickStart.alpha = 0f
    binding.quickStart.scaleX = 0.8f
    binding.quickStart.scaleY = 0.8f

    // 获取屏幕尺寸
    val screenWidth = resources.displayMetrics.widthPixels
    val screenHeight = resources.displayMetrics.heightPixels

    // 确保宽高在合理范围内
    val safeWidth = width.coerceInSafe(minSize, (screenWidth * 0.9f).toInt())
    // The upper bound is 90% of the screen, truncated to Int; on a 1080 by 2400 screen that is 972
    // by 2160.
    val safeHeight = height.coerceInSafe(minSize, (screenHeight * 0.9f).toInt())

    // 设置视图大小
    binding.quickStart.layoutParams = binding.quickStart.layoutParams.apply {
        this.width = safeWidth
        this.height = safeHeight
    }

    // 等待布局完成后再设置位置
    binding.quickStart.post {
        // 使用计算出的视图尺寸
        val viewWidth = safeWidth
        // These are the clamped sizes, not measured ones, so the maths does not rely on the new
        // layout params having been applied.
        val viewHeight = safeHeight

        // 计算视图可移动的最大坐标
        val centerX = (screenWidth - viewWidth).coerceAtLeast(0)
        // This is the largest x or y that keeps the card fully on screen, floored at 0 for a card
        // larger than the screen.
        val centerY = (screenHeight - viewHeight).coerceAtLeast(0)

        // 设置位置
        // 仅在计算值有效的时候恢复，否则，采用默认位置
        if (savedX > 0 && savedY > 0) {
            // 加上卡片阴影和内边距的偏移
            val cardElevationStart = (binding.quickStart.cardElevation + binding.quickStart.contentPaddingLeft).toInt()
            // The elevation plus content padding on each side is added to the saved point before
            // it is clamped.
            val cardElevationTop = (binding.quickStart.cardElevation + binding.quickStart.contentPaddingTop).toInt()

            // 将保存的坐标加上偏移得到目标坐标
            val targetX = (savedX + cardElevationStart).toFloat()
            val targetY = (savedY + cardElevationTop).toFloat()

            // 应用安全边界，判断是否有效
            val safeX = targetX.coerceInSafe(0f, centerX.toFloat())
            val safeY = targetY.coerceInSafe(0f, centerY.toFloat())

            // 设置视图位置
            binding.quickStart.x = safeX
            binding.quickStart.y = safeY

            // 如果位置被调整，保存新位置
            if (safeX != targetX || safeY != targetY) {
                // saveLayoutState is only called when clamping moved the card.
                saveLayoutState()
            }
        } else {
            // 无有效保存位置时居中显示
            binding.quickStart.x = ((screenWidth - viewWidth) / 2f).coerceInSafe(0f, centerX.toFloat())
            binding.quickStart.y = (screenHeight - viewHeight) / 2f
        }

    }

    // 设置键盘类型
    binding.keyboard.keyboardType = KeyboardType.valueOfSafe(keyboardType)
}
