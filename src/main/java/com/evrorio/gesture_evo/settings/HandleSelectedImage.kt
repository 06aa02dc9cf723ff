/*
 * Saves a picked gallery image as the action's icon and displays it on the given view; any failure
 * is caught and reported instead of propagating.
 */
package com.evrorio.gesture_evo.settings

import android.net.Uri
import com.evrorio.gesture_evo.gesture.config.IconType
import com.evrorio.gesture_evo.gesture.ui.RoundImageTextView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun GestureAddActionActivity.handleSelectedImage(
    selectedUri: Uri,
    imageview: RoundImageTextView
) {
    try {
        // 1. アイコン情報を更新
        actionItem.iconType = IconType.URI
        iconFileUtils.setGalleryIcon(selectedUri)

        // The view is only touched on the main thread, since this suspend function may run
        // elsewhere.
        withContext(Dispatchers.Main) {
            loadImageInto(this@handleSelectedImage, imageview)
        }
    } catch (e: Exception) {
        // エラーハンドリング
        withContext(Dispatchers.Main) {
            showImageError(this@handleSelectedImage, e)
        }
    }
}
