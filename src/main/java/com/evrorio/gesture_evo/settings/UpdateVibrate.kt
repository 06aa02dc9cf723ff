/*
 * Writes the vibration switch state into the settings DataStore.
 */
package com.evrorio.gesture_evo.settings

import androidx.datastore.preferences.core.edit
import com.evrorio.gesture_evo.utils.settingsStore

// 显示震动
// 关闭/开启 Switch
internal suspend fun ActionViewSettingsActivity.updateVibrate(it: Boolean) {
    // Suspends until DataStore has persisted the change.
    settingsStore.edit(saveKey("key_main_show_vibrate", it))
}
