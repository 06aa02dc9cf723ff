/*
 * Builds a DefaultLinkOpenManager tied to the activity's lifecycle scope, then has it show the
 * default link-open settings.
 */
package com.evrorio.gesture_evo.settings

import androidx.lifecycle.lifecycleScope
import com.evrorio.gesture_evo.settings.ui.DefaultLinkOpenManager

 suspend fun InspireSettingsActivity.initializeLinkOpenSettings() { // 初始化链接打开设置视图
    // 创建默认链接打开管理器
    val defaultLinkOpenManager = DefaultLinkOpenManager(this, lifecycleScope)

    defaultLinkOpenManager.showDefaultLinkOpenSettings()
}
