package com.evrorio.gesture_evo.settings.ui

import com.evrorio.gesture_evo.gesture.ui.GestureType

/**
 * 手势角度配置数据类
 */
data class GestureAngleConfig(
    val gestureType: GestureType,
    val displayName: String,
    val color: Int,
    var startAngle: Float, // 角度值
    var endAngle: Float,   // 角度值
    var isEnabled: Boolean = true
)
