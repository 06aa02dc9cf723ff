/*
 * Receives the shortcut picked in OnlineShortcutSheet, or the message of a failed load.
 */
package com.evrorio.gesture_evo.settings.ui

interface SelectShortcutCallback {
    fun selectCompleted(model: ShortcutModel)
    fun onError(message: String)
}
