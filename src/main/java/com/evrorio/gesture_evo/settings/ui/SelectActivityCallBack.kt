/*
 * Receives the activity picked from an app's activity sheet.
 */
package com.evrorio.gesture_evo.settings.ui

/**
 * 选择Activity回调
 */
interface SelectActivityCallBack {
    fun selectCompleted(model: ActivityModel)
}
