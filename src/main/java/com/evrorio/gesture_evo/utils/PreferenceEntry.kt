/*
 * Holds one saved setting as key, type and value strings, all required when read from JSON by
 * Moshi.
 */
package com.evrorio.gesture_evo.utils

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PreferenceEntry(val key: String, val type: String, val value: String)
