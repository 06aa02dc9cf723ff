/*
 * Holds one activity's package, class name, display label and exported flag.
 */
package com.evrorio.gesture_evo.settings.ui

data class ActivityModel(
    val packageName: String,
    val activityName: String,
    val label: String,
    val isExported: Boolean
)
