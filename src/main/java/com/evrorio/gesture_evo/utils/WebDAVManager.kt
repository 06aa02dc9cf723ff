/*
 * Wraps a Sardine WebDAV client so callers can create folders and upload, download, list and check
 * files on a remote server from coroutines. login replaces the client, sets credentials and stores
 * a base URL and a logged-in flag. Every other call checks that flag first, builds its URL by
 * joining the base URL and path as plain strings, runs on the IO dispatcher and returns a Result
 * instead of throwing.
 */
package com.evrorio.gesture_evo.utils

import android.content.Context
import com.thegrizzlylabs.sardineandroid.DavResource
import com.thegrizzlylabs.sardineandroid.impl.OkHttpSardine
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class WebDAVManager(private val context: Context) {
    private var sardine = OkHttpSardine()
    private var baseUrl = ""
    private var isLoggedIn = false
    /**
     * Makes no network request, so wrong credentials or an unreachable server only show up as
     * failures of later calls.
     */
    suspend fun login(serverUrl: String, username: String, password: String): Result<Boolean> = withContext(Dispatchers.IO) {
        try {

            // A fresh client per login keeps credentials from an earlier login from carrying over.
            sardine = OkHttpSardine()
            sardine.setCredentials(username, password)


            baseUrl = serverUrl


            isLoggedIn = true
            Result.success(true)
        } catch (e: Exception) {
            e.printStackTrace()
            isLoggedIn = false
            Result.failure(e)
        }
    }

    suspend fun createDirectory(path: String): Result<Boolean> = withContext(Dispatchers.IO) {
        if (!isLoggedIn) return@withContext Result.failure(Exception("Not logged in"))

        try {
            val url = baseUrl + path
            // Creating the directory only when it is absent lets repeated calls succeed.
            if (!sardine.exists(url)) {
                sardine.createDirectory(url)
            }
            Result.success(true)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    suspend fun uploadFile(localFile: File, remotePath: String): Result<Boolean> = withContext(Dispatchers.IO) {
        if (!isLoggedIn) return@withContext Result.failure(Exception("Not logged in"))

        try {
            val url = baseUrl + remotePath
            sardine.put(url, localFile, "application/octet-stream")
            Result.success(true)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    suspend fun downloadFile(remotePath: String, localFile: File): Result<Boolean> = withContext(Dispatchers.IO) {
        if (!isLoggedIn) return@withContext Result.failure(Exception("Not logged in"))

        try {
            val url = baseUrl + remotePath
            val inputStream = sardine.get(url)
            // use closes both streams even when the copy throws.
            inputStream.use { input ->
                FileOutputStream(localFile).use { output ->
                    input!!.copyTo(output)
                }
            }
            Result.success(true)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    suspend fun listFiles(path: String): Result<List<DavResource>> = withContext(Dispatchers.IO) {
        if (!isLoggedIn) return@withContext Result.failure(Exception("Not logged in"))

        try {
            val url = baseUrl + path
            val resources = sardine.list(url)
            Result.success(resources)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    suspend fun fileExists(path: String): Result<Boolean> = withContext(Dispatchers.IO) {
        if (!isLoggedIn) return@withContext Result.failure(Exception("Not logged in"))

        try {
            val url = baseUrl + path
            val exists = sardine.exists(url)
            Result.success(exists)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    fun logout() {
        // The client and its credentials are kept until the next login replaces them.
        isLoggedIn = false
        baseUrl = ""
    }
}
