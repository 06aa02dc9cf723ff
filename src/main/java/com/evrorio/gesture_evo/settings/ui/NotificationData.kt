/*
 * Holds one notification's version number, title, content and date text.
 */
package com.evrorio.gesture_evo.settings.ui

data class NotificationData(
    val version: Int,
    val title: String,
    val content: String,
    val date: String
)
