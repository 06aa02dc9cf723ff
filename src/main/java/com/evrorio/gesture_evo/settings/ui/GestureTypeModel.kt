/*
 * Row model for a gesture type, with its display name, description, pro flag and action label per
 * phase. All three phases default to "not set".
 */
package com.evrorio.gesture_evo.settings.ui

import com.evrorio.gesture_evo.gesture.ui.GesturePhase
import com.evrorio.gesture_evo.gesture.ui.GestureType

data class GestureTypeModel(
    val gestureType: GestureType,
    val displayName: String,
    val description: String = "点击设置功能",
    val isPro: Boolean = false,
    val phaseActions: Map<GesturePhase, String> = mapOf(
        GesturePhase.TD to "未设置",
        GesturePhase.RD to "未设置",
        GesturePhase.BACK to "未设置"
    )
)
