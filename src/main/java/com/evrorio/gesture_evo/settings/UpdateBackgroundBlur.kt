/*
 * Writes the background-blur switch state into the settings DataStore, replacing any earlier value
 * under that key.
 */
package com.evrorio.gesture_evo.settings

import androidx.datastore.preferences.core.edit
import com.evrorio.gesture_evo.utils.settingsStore

// 背景模糊
// 关闭/开启 Switch
internal suspend fun ActionViewSettingsActivity.updateBackgroundBlur(it: Boolean) {
    settingsStore.edit(saveKey("key_main_show_background_blur", it))
}
