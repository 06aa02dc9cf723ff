/*
 * Carries a required show flag plus an optional reloadKeyboard flag defaulting to null.
 */
package com.evrorio.gesture_evo.gesture

data class KeyboardEvent(
    val show: Boolean,
    val reloadKeyboard: Boolean? = null,
)
