/*
 * Forwards local backup progress text to the activity's shared progress updater.
 */
package com.evrorio.gesture_evo.settings

private suspend fun DataBackActivity.reportLocalBackupProgress(text: String) {
    updateProgress(text)
}
