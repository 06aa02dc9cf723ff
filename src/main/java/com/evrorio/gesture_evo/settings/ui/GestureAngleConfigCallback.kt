/*
 * Callback that receives the edited gesture angle ranges after saving.
 */
package com.evrorio.gesture_evo.settings.ui

interface GestureAngleConfigCallback {
    fun onAngleConfigChanged(configs: List<GestureAngleConfig>)
}
