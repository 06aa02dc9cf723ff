/*
 * One online shortcut as listed in OnlineShortcutSheet; appName, installed and the decoded scheme
 * are filled in after the download.
 */
package com.evrorio.gesture_evo.settings.ui

data class ShortcutModel(
    val name: String,
    val packageName: String,
    val uploadedBy: String,
    var scheme: String,
    val introduction: String,
    var appName: String = "",
    var installed: Boolean = false
)
