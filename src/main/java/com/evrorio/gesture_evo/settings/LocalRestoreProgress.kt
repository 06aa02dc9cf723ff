/*
 * Forwards local restore progress text to the activity's shared progress updater.
 */
package com.evrorio.gesture_evo.settings

private suspend fun DataBackActivity.reportLocalRestoreProgress(text: String) {
    updateProgress(text)
}
