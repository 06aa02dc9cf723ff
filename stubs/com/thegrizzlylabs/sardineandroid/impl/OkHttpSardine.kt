/*
 * Stand-in for sardine-android's OkHttpSardine (com.thegrizzlylabs.sardineandroid, not served by
 * any registry), written from this project's callers: a WebDAV client over OkHttp with basic
 * authentication. It speaks PROPFIND (exists, list), MKCOL, PUT and GET, and any reply outside 2xx
 * is an IOException that names the status.
 */
package com.thegrizzlylabs.sardineandroid.impl

import com.thegrizzlylabs.sardineandroid.DavResource
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.net.URI
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import javax.xml.parsers.DocumentBuilderFactory
import okhttp3.Credentials
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import org.w3c.dom.Element

class OkHttpSardine {
    private val client = OkHttpClient()
    private var authorization: String? = null

    fun setCredentials(username: String, password: String) {
        authorization = Credentials.basic(username, password)
    }

    /** PROPFIND with depth 0: true on 2xx, false on 404. */
    fun exists(url: String): Boolean = propfind(url, 0).use {
        if (it.code == 404) false else checked(it, url).isSuccessful
    }

    fun createDirectory(url: String) {
        call(url, "MKCOL", null).close()
    }

    fun put(url: String, file: File, contentType: String) {
        call(url, "PUT", file.asRequestBody(contentType.toMediaType())).close()
    }

    /** The body of a GET; closing the stream ends the response. */
    fun get(url: String): InputStream = call(url, "GET", null).body!!.byteStream()

    /** The folder at url and its direct children, from a PROPFIND with depth 1. */
    fun list(url: String): List<DavResource> = propfind(url, 1).use { response ->
        val factory = DocumentBuilderFactory.newInstance().apply { isNamespaceAware = true }
        val document = factory.newDocumentBuilder().parse(checked(response, url).body!!.byteStream())
        val responses = document.getElementsByTagNameNS("DAV:", "response")
        (0 until responses.length).map { i ->
            val entry = responses.item(i) as Element
            fun text(tag: String) = entry.getElementsByTagNameNS("DAV:", tag).item(0)?.textContent?.trim()
            val path = URI(text("href")!!).path ?: ""
            DavResource(
                name = path.trimEnd('/').substringAfterLast('/'),
                modified = text("getlastmodified")?.takeIf { it.isNotEmpty() }?.let { httpDate().parse(it) },
                isDirectory = entry.getElementsByTagNameNS("DAV:", "collection").length > 0,
            )
        }
    }

    private fun propfind(url: String, depth: Int): Response {
        val body = ("<?xml version=\"1.0\" encoding=\"utf-8\"?><d:propfind xmlns:d=\"DAV:\"><d:prop>" +
            "<d:resourcetype/><d:getlastmodified/></d:prop></d:propfind>")
            .toRequestBody("application/xml; charset=utf-8".toMediaType())
        return client.newCall(request(url, "PROPFIND", body).header("Depth", depth.toString()).build()).execute()
    }

    private fun call(url: String, method: String, body: RequestBody?): Response =
        checked(client.newCall(request(url, method, body).build()).execute(), url)

    private fun request(url: String, method: String, body: RequestBody?) = Request.Builder().url(url)
        .method(method, body).apply { authorization?.let { header("Authorization", it) } }

    private fun checked(response: Response, url: String): Response {
        if (!response.isSuccessful) {
            response.close()
            throw IOException("Error contacting $url (${"${response.code} ${response.message}".trim()})")
        }
        return response
    }

    private fun httpDate() = SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US).apply {
        timeZone = TimeZone.getTimeZone("GMT")
    }
}
