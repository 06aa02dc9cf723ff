/*
 * Sends the activation code and stored device UUID to the attach endpoint. On success it saves the
 * code, refreshes ActivationManager's local cache and turns on the professional edition. A refused
 * reply returns the server message and changes no local state. Exceptions are logged and rethrown.
 */
package com.evrorio.gesture_evo.utils

import android.content.Context
import android.util.Log
import com.evrorio.gesture_evo.utils.PreferencesKeys
import androidx.datastore.preferences.core.edit
import kotlinx.coroutines.flow.first
import org.json.JSONObject

suspend fun activateDevice(
    context: Context,
    activationCode: String
): AttachDeviceData {
    try {
        // A missing device_uuid is sent as an empty string rather than stopping the request.
        val deviceUuid = getBootSettingsStore(context).data.first()[PreferencesKeys.stringKey("device_uuid")] ?: ""
        val jsonParams = JSONObject().apply {
            put("activation_code", activationCode)
            put("device_uuid", deviceUuid)
        }
        val response = ActivationManager.makeRequest(
            "https://backend.example/api/activations/attachDevice",
            jsonParams.toString()
        )
        val message = response.getString("message")
        if (!response.getBoolean("success")) {
            return AttachDeviceData(
                success = false,
                message = message,
            )
        }
        // The saved activation_code is what checkActivationStatus later reads, so it must be
        // written on success.
        getBootSettingsStore(context).edit { prefs ->
            prefs[PreferencesKeys.stringKey("activation_code")] = activationCode
        }
        ActivationManager.updateLocalCache(context, deviceUuid, activationCode)
        ActivationManager.isProfessionalEdition = true
        return AttachDeviceData(
            success = true,
            message = message,
        )
    } catch (e: Exception) {
        Log.e("ActivationManager", "Error activating device", e)
        throw e
    }
}
