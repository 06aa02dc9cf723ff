/*
 * Writes the hint-icon switch state into the settings DataStore.
 */
package com.evrorio.gesture_evo.settings

import androidx.datastore.preferences.core.edit
import com.evrorio.gesture_evo.utils.settingsStore

// 提示图标
// 关闭/开启 Switch
internal suspend fun ActionViewSettingsActivity.updateHintIcon(it: Boolean) {
    // A write failure inside edit is thrown to the caller.
    settingsStore.edit(saveKey("key_selected_hint_icon", it))
}
