/*
 * Fetches search suggestions from Bing's OpenSearch endpoint. fetchSuggestions builds the URL, and
 * makeGetRequest does a blocking OkHttp GET on the IO dispatcher and parses the body as a JSON
 * array. fetchSuggestions then maps that array's second element to WebSuggestion items, and any
 * failure becomes an empty list.
 */
package com.evrorio.gesture_evo.utils

import android.net.Uri
import com.evrorio.gesture_evo.search.config.SearchResult
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONArray

/**
 * A new client with 10-second timeouts is built on every call. Any failure, including a missing
 * body or a body that is not a JSON array, is rethrown as a plain Exception that keeps only the
 * original message.
 */
private suspend fun makeGetRequest(url: String): JSONArray = withContext(Dispatchers.IO) {
    val request = Request.Builder()
        .url(url)
        .get()  // 显式指定 GET 方法
        .header("User-Agent", "Mozilla/5.0 (Android)")  // 添加 UA 头
        .build()

    try {
        val client = OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)  // 设置连接超时
            .readTimeout(10, TimeUnit.SECONDS)     // 设置读取超时
            .writeTimeout(10, TimeUnit.SECONDS)    // 设置写入超时
            .build()
        
        val response = client.newCall(request).execute()
        response.use {
            val responseBody = it.body?.string() ?: throw Exception("Empty response")
            JSONArray(responseBody)
        }
    } catch (e: Exception) {
        throw Exception("网络请求失败: ${e.message}")
    }
}

suspend fun fetchSuggestions(query: String): List<SearchResult.WebSuggestion> =
    withContext(Dispatchers.IO) {
        try {
            // Uri.encode percent-escapes the query so spaces and symbols stay inside the parameter
            // value.
            val url = "https://api.bing.com/osjson.aspx?query=${Uri.encode(query)}"
            // The response has the form [query, [suggestion, ...], ...], so index 1 holds the
            // strings. If that element is missing or not an array, the result is an empty list.
            val jsonArray = makeGetRequest(url)
            
            // 解析返回结果
            jsonArray.optJSONArray(1)?.let { suggestions ->
                List(suggestions.length()) { i ->
                    SearchResult.WebSuggestion(suggestions.optString(i))
                }
            } ?: emptyList()
        } catch (e: Exception) {
            e.printStackTrace()
            emptyList()
        }
    }
