/*
 * Package name, domain and redirect link, read and written as JSON.
 */
package com.evrorio.gesture_evo.settings.ui

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class StoreDomainAPP(
    val pkg: String,
    val domain: String,
    var redirectLink: String = ""
)
