/*
 * Reads the first item of the primary clip as text or as an image Uri, and copies plain text.
 */
package com.evrorio.gesture_evo.utils

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.net.Uri

object ClipboardUtils {
    private fun manager(context: Context) =
        context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

    fun hasImage(context: Context): Boolean =
        manager(context).primaryClipDescription?.hasMimeType("image/*") == true

    fun getImage(context: Context): Uri? =
        if (hasImage(context)) manager(context).primaryClip?.getItemAt(0)?.uri else null

    // Empty when the clip holds no text
    fun getText(context: Context): String =
        manager(context).primaryClip?.takeIf { it.itemCount > 0 }?.getItemAt(0)?.coerceToText(context)?.toString() ?: ""

    fun copyText(context: Context, text: String) {
        manager(context).setPrimaryClip(ClipData.newPlainText("text", text))
    }
}
