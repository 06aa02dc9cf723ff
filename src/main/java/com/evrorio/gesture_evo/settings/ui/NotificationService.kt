/*
 * Fetches one JSON notice over HTTP and maps its title, content, date and version fields into
 * NotificationData, wrapping the outcome in a Result instead of throwing. A non-success status, a
 * missing body, malformed JSON or a missing or mistyped field each ends as Result.failure.
 */
package com.evrorio.gesture_evo.settings.ui

import android.util.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject
import java.util.concurrent.TimeUnit

object NotificationService {
    /**
     * Built once and reused for every call, so each request shares its connection pool and
     * 10-second timeouts.
     */
    private val client = OkHttpClient.Builder()
        .connectTimeout(10, TimeUnit.SECONDS)
        .readTimeout(10, TimeUnit.SECONDS)
        .writeTimeout(10, TimeUnit.SECONDS)
        .build()

    /**
     * execute() blocks the calling thread, so the whole request runs on the IO dispatcher.
     */
    suspend fun fetchNotification(): Result<NotificationData> = withContext(Dispatchers.IO) {
        try {
            val request = Request.Builder()
                .url("https://notice-feed.example/")
                .get()
                .build()

            val response = client.newCall(request).execute()

            if (!response.isSuccessful) {
                // Closed here because this early return never reads the body.
                response.close()
                return@withContext Result.failure(
                    Exception("Response not successful: ${response.code}")
                )
            }

            // A null body throws, which the catch below turns into a failure.
            val responseBody = response.body?.string()
                ?: throw Exception("Empty response body")

            val json = JSONObject(responseBody)
            Log.d("NotificationService", "fetchNotification: $responseBody")

            val notification = NotificationData(
                title = json.getString("title"),
                content = json.getString("content"),
                date = json.getString("date"),
                version = json.getInt("version")
            )

            return@withContext Result.success(notification)
        } catch (e: Exception) {
            e.printStackTrace()
            return@withContext Result.failure(e)
        }
    }
}
