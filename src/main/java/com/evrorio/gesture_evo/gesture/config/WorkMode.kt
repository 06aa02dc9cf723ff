/*
 * Three work modes as a plain enum with no behaviour of their own.
 */
package com.evrorio.gesture_evo.gesture.config

enum class WorkMode {
    ACTIVE, INACTIVE, CONFIG
}
