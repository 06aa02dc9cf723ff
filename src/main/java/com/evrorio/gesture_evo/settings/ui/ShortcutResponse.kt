/*
 * Holds one shortcut entry with its name, package, uploader, scheme and introduction, mapping the
 * JSON key pkg to packageName.
 */
package com.evrorio.gesture_evo.settings.ui

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ShortcutResponse(@Json(name = "name") val name: String, @Json(name = "pkg") val packageName: String, @Json(name = "uploadedBy") val uploadedBy: String, @Json(name = "scheme") val scheme: String, @Json(name = "introduction") val introduction: String)
