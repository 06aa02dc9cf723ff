/*
 * Immutable value pairing a package name with a freeForm flag, compared by value.
 */
package com.evrorio.gesture_evo.notification

data class NotificationEvent(
    val packageName: String,
    val freeForm: Boolean,
)
