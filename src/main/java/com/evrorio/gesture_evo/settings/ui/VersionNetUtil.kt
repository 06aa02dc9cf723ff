/*
 * Fetches the latest release's version data over HTTP on the IO dispatcher, handled like
 * NotificationNetUtil: the JSON body becomes VersionData, and any failure comes back as a failed
 * Result.
 */
package com.evrorio.gesture_evo.settings.ui

import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject

object VersionNetUtil {
    /**
     * OkHttp's execute blocks, which is why the call runs on the IO dispatcher.
     */
    suspend fun fetchVersion(): Result<VersionData> = withContext(Dispatchers.IO) {
        try {
            // A new client is built for each call, with 10-second connect, read and write
            // timeouts.
            val client = OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .build()
            val request = Request.Builder()
                .url("https://version.example/")
                .get()
                .build()
            val response = client.newCall(request).execute()
            // A non-2xx reply is closed and reported with its code; a 404 gives "Response not
            // successful: 404".
            if (!response.isSuccessful) {
                response.close()
                return@withContext Result.failure(Exception("Response not successful: ${response.code}"))
            }
            // A missing body, bad JSON or any absent key throws here. The catch below turns each
            // of these into a failed Result.
            val body = response.body?.string() ?: throw Exception("Empty response body")
            val json = JSONObject(body)
            Result.success(
                VersionData(
                    version = json.getString("version"),
                    releaseUrl = json.getString("releaseUrl"),
                    fileName = json.getString("fileName"),
                    lastUpdated = json.getString("lastUpdated")
                )
            )
        } catch (e: Exception) {
            e.printStackTrace()
            Result.failure(e)
        }
    }
}
