/*
 * Fetches one notification over HTTP on the IO dispatcher and turns its JSON body into
 * NotificationData. The result is wrapped in a Result, so callers get a failure value instead of a
 * thrown exception.
 */
package com.evrorio.gesture_evo.settings.ui

import android.util.Log
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject

object NotificationNetUtil {
    suspend fun fetchNotification(): Result<NotificationData> = withContext(Dispatchers.IO) {
        try {
            // A new client with ten-second connect, read and write timeouts is built on every
            // call.
            val client = OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .build()
            val request = Request.Builder()
                .url("https://notification.example/")
                .get()
                .build()
            // execute blocks the thread, which is why the whole body runs inside
            // withContext(Dispatchers.IO).
            val response = client.newCall(request).execute()
            if (!response.isSuccessful) {
                response.close()
                return@withContext Result.failure(Exception("Response not successful: ${response.code}"))
            }
            val body = response.body?.string() ?: throw Exception("Empty response body")
            val json = JSONObject(body)
            Log.d("NotificationNetUtil", "fetchNotification: $body")
            // getString and getInt throw on missing keys or wrong types; the catch below turns
            // that into a failure.
            val notification = NotificationData(
                title = json.getString("title"),
                content = json.getString("content"),
                date = json.getString("date"),
                version = json.getInt("version")
            )
            Result.success(notification)
        } catch (e: Exception) {
            e.printStackTrace()
            Result.failure(e)
        }
    }
}
