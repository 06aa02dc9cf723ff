/*
 * Asks the pie menu to reload its items and style after a settings screen changed them; source
 * names the screen that posted it.
 */
package com.evrorio.gesture_evo.gesture

data class PreviewRefreshEvent(
    val refresh: Boolean,
    val source: String,
)
