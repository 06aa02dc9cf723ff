/*
 * Puts the given JSON text on the system clipboard as a plain-text clip and confirms with a short
 * toast.
 */
package com.evrorio.gesture_evo.settings

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.widget.Toast

internal fun showExportedJson(activity: SearchEngineSettingsActivity, json: String?) {
    val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    // The label only describes the clip; pasting yields the JSON text itself.
    val clip = ClipData.newPlainText("Search Engines", json)
    clipboard.setPrimaryClip(clip)
    Toast.makeText(activity, "已复制到剪贴板", Toast.LENGTH_SHORT).show()
}
