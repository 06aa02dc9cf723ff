/*
 * Groups setting entries into one JSON object under a single required "entries" array.
 */
package com.evrorio.gesture_evo.utils

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PreferencesBackup(val entries: List<PreferenceEntry>)
