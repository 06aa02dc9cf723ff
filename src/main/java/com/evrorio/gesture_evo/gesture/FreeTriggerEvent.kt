/*
 * Immutable event with an isConfig flag plus optional config, orientation and enable values;
 * omitted ones default to null.
 */
package com.evrorio.gesture_evo.gesture

import com.evrorio.gesture_evo.gesture.config.FreeTriggerConfig

data class FreeTriggerEvent(
    val isConfig: Boolean,
    val configTrigger: FreeTriggerConfig? = null,
    val orientation: Int? = null,
    val isEnable: Boolean? = null
)
