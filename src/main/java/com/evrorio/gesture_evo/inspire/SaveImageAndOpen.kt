/*
 * Saves the bitmap to the gallery, opens it in the app chosen in settings, then clears the held
 * inspire data and closes the activity.
 */
package com.evrorio.gesture_evo.inspire

import android.graphics.Bitmap
import com.evrorio.gesture_evo.utils.GalleryImageManager
import com.evrorio.gesture_evo.utils.getPreferencesKey
import com.evrorio.gesture_evo.utils.getSettingsStore
import kotlinx.coroutines.flow.first

suspend fun InspireContentActivity.saveImageAndOpen(bitmap: Bitmap, isPress: Boolean) {
    // 保存图片到相册
    val uri = InspireHelperUtils.saveImageToGallery(this, bitmap, isPress)

    // 选取目标应用
    val preferences = getSettingsStore(this).data.first()
    // A missing preference becomes an empty string, which is passed on as the target app.
    val targetApp = preferences[getPreferencesKey<String>("key_image_app")].orEmpty()

    // 在指定的图片应用中打开图片
    uri?.let {
        GalleryImageManager.openImageInGallery(applicationContext, it, targetApp)
    }
    InspireDataHolder.clear()
    finish()
}
