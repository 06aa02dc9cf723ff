/*
 * Lists the zip backups in the WebDAV backup folder. If listing fails with a "not found" message,
 * it creates the folder and returns an empty list; any other failure is thrown.
 */
package com.evrorio.gesture_evo.settings

import com.thegrizzlylabs.sardineandroid.DavResource

suspend fun DataBackActivity.backupFiles(): List<DavResource> {
    // 先获取当前目录下的所有文件
    val files = webDavManager.listFiles("GestureEvoBackups")
    if (files.isFailure) {
        // 如果备份文件夹不存在则创建
        if (files.exceptionOrNull()?.message?.contains("not found", ignoreCase = true) == true) {
            webDavManager.createDirectory("GestureEvoBackups")
            return emptyList()
        } else {
            throw files.exceptionOrNull() ?: Exception("无法获取备份列表")
        }
    }
    // Sorting is by name, in reverse text order, not by any date field.
    return files.getOrNull()?.filter {
        it.name != ("GestureEvoBackups") && it.name.endsWith(".zip", ignoreCase = true) && !it.isDirectory
    }?.sortedByDescending { it.name } ?: emptyList()
}
