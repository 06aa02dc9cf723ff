/*
 * Immutable value pairing a work mode with an optional orientation, null by default.
 */
package com.evrorio.gesture_evo.gesture

import com.evrorio.gesture_evo.gesture.config.WorkMode

data class FixedTriggerEvent(
    val triggerWorkMode: WorkMode,
    val orientation: Int? = null
)
