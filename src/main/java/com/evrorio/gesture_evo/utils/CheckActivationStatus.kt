/*
 * Decides whether the professional edition is on, first from ActivationManager's local cache and
 * otherwise by asking the server about the stored code and device UUID. A positive server answer
 * refreshes the local cache, so later calls can skip the request.
 */
package com.evrorio.gesture_evo.utils

import android.content.Context
import android.util.Log
import com.evrorio.gesture_evo.utils.PreferencesKeys
import kotlinx.coroutines.flow.first
import org.json.JSONObject

suspend fun checkActivationStatus(context: Context) {
    try {
        // First check local cache
        if (ActivationManager.validateLocalActivation(context)) {
            ActivationManager.isProfessionalEdition = true
            return
        }

        val prefs = getBootSettingsStore(context).data.first()
        val deviceUuid = prefs[PreferencesKeys.stringKey("device_uuid")] ?: ""
        val activationCode = getBootSettingsStore(context).data.first()[PreferencesKeys.stringKey("activation_code")] ?: ""
        // With no stored code the server is never contacted, as before activateDevice has
        // succeeded.
        if (activationCode.isEmpty()) {
            // no activation code, not need to call server
            ActivationManager.isProfessionalEdition = false
            return
        }

        // If not found locally, check with server
        val jsonParams = JSONObject().apply {
            put("activation_code", activationCode)
            put("device_uuid", deviceUuid)
        }

        val response = ActivationManager.makeRequest(
            "https://backend.example/api/activations/checkActivation",
            jsonParams.toString()
        )

        // The cache is refreshed only when exists is true.
        ActivationManager.isProfessionalEdition = response.getBoolean("exists")
        if (!ActivationManager.isProfessionalEdition) {
            // no activation found on server
            return
        }

        // If found on server, update local cache
        ActivationManager.updateLocalCache(context, deviceUuid, activationCode)
    } catch (e: Exception) {
        // Unlike activateDevice, errors are swallowed here, so a network failure reads as not
        // activated.
        Log.e("ActivationManager", "Error checking activation status", e)
        ActivationManager.isProfessionalEdition = false
    }
}
