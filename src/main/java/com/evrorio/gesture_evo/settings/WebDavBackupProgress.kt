/*
 * Forwards WebDAV backup progress text to the activity's shared progress updater.
 */
package com.evrorio.gesture_evo.settings

private suspend fun DataBackActivity.reportWebDavBackupProgress(text: String) {
    updateProgress(text)
}
