/*
 * Holds a release's version, link, file name and last-updated text.
 */
package com.evrorio.gesture_evo.settings.ui

data class VersionData(
    val version: String,
    val releaseUrl: String,
    val fileName: String,
    val lastUpdated: String
)
