/*
 * Handles an image app pick: it shows the app's name at once and stores its package name under the
 * image app key.
 */
package com.evrorio.gesture_evo.settings

import androidx.datastore.preferences.core.edit
import androidx.lifecycle.lifecycleScope
import com.evrorio.gesture_evo.db.APPModel
import com.evrorio.gesture_evo.settings.ui.SelectAPPCallBack
import com.evrorio.gesture_evo.utils.settingsStore
import kotlinx.coroutines.launch

/**
 * 选择图片 app 后
 */
internal class ImageAppSelectCallback(private val activity: InspireSettingsActivity) :
    SelectAPPCallBack {
    override fun selectCompleted(model: APPModel) {
        activity.binding.selectedImageAppText.text = model.name
        // Launched in the activity's lifecycle scope because selectCompleted does not suspend, so
        // the write is cancelled if the activity is destroyed first.
        activity.lifecycleScope.launch {
            activity.settingsStore.edit { pref ->
                pref[saveStringKey<String>("key_image_app")] = model.pkgName
            }
        }
    }
}
