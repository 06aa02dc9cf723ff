/*
 * Copies a search engine configuration JSON string to the system clipboard as plain text, then
 * confirms with a short toast.
 */
package com.evrorio.gesture_evo.settings

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.widget.Toast

internal fun SearchEngineAddActivity.shareEngineConfigCopy(json: String) {
    val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    val clip = ClipData.newPlainText("Search Engines", json)
    clipboard.setPrimaryClip(clip)
    Toast.makeText(this, "已复制到剪贴板", Toast.LENGTH_SHORT).show()
}
