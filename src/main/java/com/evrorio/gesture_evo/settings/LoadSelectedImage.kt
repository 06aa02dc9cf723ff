/*
 * Loads a picked gallery image as the engine icon, then reports either the bitmap or the error on
 * the main thread.
 */
package com.evrorio.gesture_evo.settings

import android.net.Uri

import com.evrorio.gesture_evo.gesture.config.IconType

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 处理从相册选择图片
 *
 * @param selectedUri 选择的图片URI
 */
internal suspend fun SearchEngineAddActivity.loadSelectedImage(selectedUri: Uri) {
    try {
        // The type is set before loading, so it stays URI even if loading throws.
        searchEngine.iconType = IconType.URI
        iconFileUtils.setGalleryIcon(selectedUri)
        // UI updates must happen on the main thread
        withContext(Dispatchers.Main) {
            showGalleryBitmap()
        }
    } catch (e: Exception) {
        withContext(Dispatchers.Main) {
            showImageError(e)
        }
    }
}
