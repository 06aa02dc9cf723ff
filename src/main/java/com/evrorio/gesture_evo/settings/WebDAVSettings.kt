package com.evrorio.gesture_evo.settings

import android.content.Context
import com.evrorio.gesture_evo.utils.getPreferencesKey
import com.evrorio.gesture_evo.utils.getSettingsStore
import com.evrorio.gesture_evo.utils.saveKey
import kotlinx.coroutines.flow.first

/**
 * Holds WebDAV connection settings as three string entries in the shared settings store; every
 * getter reads a fresh snapshot instead of caching.
 */
object WebDAVSettings {
    /**
     * These key names are shared by the writes in saveCredentials and the typed lookups in the
     * getters, so renaming one orphans the stored value.
     */
    private val SERVER_URL = "webdav_server_url"
    private val USERNAME = "webdav_username"
    private val PASSWORD = "webdav_password"

    suspend fun saveCredentials(
        context: Context,
        serverUrl: String,
        username: String,
        password: String
    ) {
        // Each value is written by its own saveKey call, in the order URL, username, password.
        context.getSettingsStore()
            .saveKey(SERVER_URL, serverUrl)
        context.getSettingsStore()
            .saveKey(USERNAME, username)
        context.getSettingsStore()
            .saveKey(PASSWORD, password)
    }

    suspend fun getServerUrl(context: Context): String {
        // first() takes the current snapshot of the store, and a missing key yields an empty
        // string, never null.
        return context.getSettingsStore().data.first()[getPreferencesKey<String>(SERVER_URL)] ?: ""
    }

    suspend fun getUsername(context: Context): String {
        return context.getSettingsStore().data.first()[getPreferencesKey<String>(USERNAME)] ?: ""
    }

    suspend fun getPassword(context: Context): String {
        return context.getSettingsStore().data.first()[getPreferencesKey<String>(PASSWORD)] ?: ""
    }

    // 检查是否有保存的凭据（只要求服务器地址和用户名非空）
    suspend fun hasCredentials(context: Context): Boolean {
        val serverUrl = getServerUrl(context)
        val username = getUsername(context)
        val password = getPassword(context)
        // Uses isBlank, so a URL of "  " counts as missing and returns false.
        return !(serverUrl.isBlank() || username.isBlank())
    }
}
