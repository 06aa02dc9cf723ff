/*
 * Opens a URL found in the selected text; the activity closes only when the helper reports a new
 * window opened.
 */
package com.evrorio.gesture_evo.inspire

suspend fun InspireContentActivity.openSelectedUrl() {
    val content = inspireContentView.selectedTextNotEmpty
    val isOpenANewWindow = InspireHelperUtils.extractAndOpenURL(this, content)
    if (isOpenANewWindow) {
        InspireDataHolder.clear()
        finish()
    }
}
