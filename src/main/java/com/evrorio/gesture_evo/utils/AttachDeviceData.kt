/*
 * Immutable pair of a success flag and its message, with value equality.
 */
package com.evrorio.gesture_evo.utils

data class AttachDeviceData(
    val success: Boolean,
    val message: String
)
