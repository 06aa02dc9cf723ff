/*
 * Writes the show-animation switch state into the settings DataStore.
 */
package com.evrorio.gesture_evo.settings

import androidx.datastore.preferences.core.edit
import com.evrorio.gesture_evo.utils.settingsStore

// 显示动画
// 关闭/开启 Switch
internal suspend fun ActionViewSettingsActivity.updateShowAnim(it: Boolean) {
    // A Boolean argument makes saveKey choose a Boolean key.
    settingsStore.edit(saveKey("key_main_show_anim", it))
}
