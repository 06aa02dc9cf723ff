/*
 * Holds a health flag and an integer price together.
 */
package com.evrorio.gesture_evo.utils

data class HealthCheckData(
    val isHealth: Boolean,
    val price: Int
)
