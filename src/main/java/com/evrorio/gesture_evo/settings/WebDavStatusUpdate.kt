/*
 * Shows the WebDAV connection state and enables the backup and restore buttons only when WebDAV is
 * configured and the professional edition is active.
 */
package com.evrorio.gesture_evo.settings

import com.evrorio.gesture_evo.utils.ActivationManager

internal fun updateWebDavStatusText(
    activity: DataBackActivity,
    serverUrl: String,
    loginResult: Result<Boolean>
) {
    // When WebDAV is not configured, the login failure's message is shown, or a fixed fallback if
    // there is none.
    activity.binding.webdavStatusText.text = if (activity.isWebDavConfigured) {
        "已连接到 WebDAV ($serverUrl)"
    } else {
        "未连接 (${loginResult.exceptionOrNull()?.localizedMessage ?: "连接失败"})"
    }
    activity.binding.backupToWebdavButton.isEnabled =
        activity.isWebDavConfigured && ActivationManager.isProfessionalEdition()
    activity.binding.restoreFromWebdavButton.isEnabled =
        activity.isWebDavConfigured && ActivationManager.isProfessionalEdition()
}
