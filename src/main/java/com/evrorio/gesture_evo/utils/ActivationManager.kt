/*
 * The licence of the professional edition. isProfessionalEdition stays false until the licence
 * server confirms the stored activation code for this device, or the local cache written after
 * such a confirmation matches the stored code and device UUID. Requests are JSON POSTs to the
 * licence server; activateDevice and checkActivationStatus live in their own files.
 */
package com.evrorio.gesture_evo.utils

import android.content.Context
import androidx.datastore.preferences.core.edit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import java.security.MessageDigest
import java.util.concurrent.TimeUnit

object ActivationManager {
    private const val API = "https://backend.example/api/activations/"
    private val cacheKey = PreferencesKeys.stringKey("activation_cache")
    private val client = OkHttpClient.Builder()
        .connectTimeout(10, TimeUnit.SECONDS)
        .readTimeout(10, TimeUnit.SECONDS)
        .build()

    @get:JvmName("professionalEdition")
    var isProfessionalEdition = false

    fun isProfessionalEdition() = isProfessionalEdition

    suspend fun activateDevice(context: Context, activationCode: String) =
        com.evrorio.gesture_evo.utils.activateDevice(context, activationCode)

    suspend fun checkActivationStatus(context: Context) =
        com.evrorio.gesture_evo.utils.checkActivationStatus(context)

    /**
     * Releases the code from this device on the server. On success the stored code and the local
     * cache are removed and the professional edition ends; a refusal changes nothing here.
     */
    suspend fun deactivateDevice(context: Context, activationCode: String): AttachDeviceData {
        val store = getBootSettingsStore(context)
        val deviceUuid = store.data.first()[PreferencesKeys.stringKey("device_uuid")] ?: ""
        val response = makeRequest(
            API + "detachDevice",
            JSONObject().put("activation_code", activationCode).put("device_uuid", deviceUuid).toString()
        )
        val success = response.getBoolean("success")
        if (success) {
            store.edit {
                it.remove(PreferencesKeys.stringKey("activation_code"))
                it.remove(cacheKey)
            }
            isProfessionalEdition = false
        }
        return AttachDeviceData(success, response.getString("message"))
    }

    suspend fun checkServiceHealth(): HealthCheckData {
        val response = makeRequest(API + "health", "{}")
        return HealthCheckData(response.getBoolean("isHealth"), response.optInt("price"))
    }

    /**
     * POSTs json to url and returns the reply body as JSON, whatever the HTTP status, so a refusal
     * carries its message. Network failures are thrown.
     */
    suspend fun makeRequest(url: String, json: String): JSONObject = withContext(Dispatchers.IO) {
        val request = Request.Builder()
            .url(url)
            .post(json.toRequestBody("application/json; charset=utf-8".toMediaType()))
            .build()
        client.newCall(request).execute().use { JSONObject(it.body?.string() ?: "") }
    }

    // True when the cache holds the digest of the stored device UUID and code
    suspend fun validateLocalActivation(context: Context): Boolean {
        val prefs = getBootSettingsStore(context).data.first()
        val code = prefs[PreferencesKeys.stringKey("activation_code")] ?: return false
        val deviceUuid = prefs[PreferencesKeys.stringKey("device_uuid")] ?: ""
        return code.isNotEmpty() && prefs[cacheKey] == digest(deviceUuid, code)
    }

    suspend fun updateLocalCache(context: Context, deviceUuid: String, activationCode: String) {
        getBootSettingsStore(context).edit { it[cacheKey] = digest(deviceUuid, activationCode) }
    }

    fun cleanup() {
        client.connectionPool.evictAll()
    }

    private fun digest(deviceUuid: String, activationCode: String): String =
        MessageDigest.getInstance("SHA-256").digest("$deviceUuid:$activationCode".toByteArray()).toHexString()
}
