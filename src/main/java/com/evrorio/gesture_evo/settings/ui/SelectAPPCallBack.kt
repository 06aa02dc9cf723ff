/*
 * Receives a picked app; selectCompleted does nothing unless overridden.
 */
package com.evrorio.gesture_evo.settings.ui

import com.evrorio.gesture_evo.db.APPModel

/**
 * 选择应用回调
 */
interface SelectAPPCallBack {
    fun selectCompleted(model: APPModel) {}
}
