/*
 * Runs the given config-update callback at once, on the caller's thread.
 */
package com.evrorio.gesture_evo.settings.ui

internal fun runConfigUpdate(configUpdateCallback: () -> Unit) {
    configUpdateCallback()
}
