/*
 * Moshi-serialisable pair of float start and end angles.
 */
package com.evrorio.gesture_evo.settings.ui

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GestureAngleStorge(
    val s:Float,
    val e:Float
)
