/*
 * Reset hook that only calls the supplied update callback; it is declared suspend but never
 * suspends.
 */
package com.evrorio.gesture_evo.settings.ui

suspend fun resetToDefaultCallback(
    configUpdateCallback: () -> Unit
) {
    configUpdateCallback()
}
