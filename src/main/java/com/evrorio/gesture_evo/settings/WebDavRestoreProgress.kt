/*
 * Forwards WebDAV restore progress text to the activity's shared progress updater.
 */
package com.evrorio.gesture_evo.settings

private suspend fun DataBackActivity.reportWebDavRestoreProgress(text: String) {
    updateProgress(text)
}
