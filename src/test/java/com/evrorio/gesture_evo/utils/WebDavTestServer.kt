/*
 * Serves a small WebDAV tree from memory for the client tests. Each request goes through handle:
 * the Authorization header is compared with a precomputed basic value, then the method adds to
 * dirs or files, returns stored bytes, or builds a multistatus listing. reply sends the status and
 * the body, and exchange.use closes every exchange. Paths are kept without a trailing slash, with
 * "" as the root.
 */
package com.evrorio.gesture_evo.utils

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.Base64

/**
 * A WebDAV server on 127.0.0.1 for tests, kept to what the client sends: PROPFIND (depth 0 or 1),
 * MKCOL, PUT and GET on files held in memory, each behind basic authentication.
 */
class WebDavTestServer(user: String, password: String) : AutoCloseable {
    private val auth = "Basic " + Base64.getEncoder().encodeToString("$user:$password".toByteArray())
    /**
     * Maps a path to its content; PUT overwrites without checking that the parent folder exists.
     */
    private val files = mutableMapOf<String, ByteArray>()
    /**
     * The root "" is present from the start, so a PROPFIND on "/" finds it.
     */
    private val dirs = mutableSetOf("")
    /**
     * Port 0 lets the system pick a free port, which url reads back; a backlog of 0 takes the
     * default.
     */
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
    val url get() = "http://127.0.0.1:${server.address.port}/"

    init {
        // use closes the exchange after handle returns, which ends the response.
        server.createContext("/") { exchange -> exchange.use { handle(it) } }
        server.start()
    }

    private fun handle(exchange: HttpExchange) {
        // trimEnd makes "/a/" and "/a" the same key and turns "/" into the root "".
        val path = exchange.requestURI.path.trimEnd('/')
        // The body is read for every method, though only PUT stores it.
        val body = exchange.requestBody.readBytes()
        if (exchange.requestHeaders.getFirst("Authorization") != auth) return reply(exchange, 401)
        when (exchange.requestMethod) {
            "MKCOL" -> reply(exchange, if (dirs.add(path)) 201 else 405)
            "PUT" -> reply(exchange, 201).also { files[path] = body }
            "GET" -> files[path]?.let { reply(exchange, 200, it) } ?: reply(exchange, 404)
            "PROPFIND" -> if (path !in dirs && path !in files) reply(exchange, 404) else {
                // A child is any entry whose text before its last slash equals the path:
                // "/GestureEvoBackups/backup_1.zip" is a child of "/GestureEvoBackups", which is
                // itself a child of "".
                val children = if (exchange.requestHeaders.getFirst("Depth") == "1") {
                    (dirs + files.keys).filter { it != path && it.substringBeforeLast('/', "") == path }
                } else emptyList()
                // The requested path comes first, then its children; only folders get a trailing
                // slash and a collection resourcetype.
                val xml = (listOf(path) + children).joinToString("", "<d:multistatus xmlns:d=\"DAV:\">", "</d:multistatus>") {
                    val dir = it in dirs
                    "<d:response><d:href>$it${if (dir) "/" else ""}</d:href><d:propstat><d:prop>" +
                        "<d:resourcetype>${if (dir) "<d:collection/>" else ""}</d:resourcetype>" +
                        "<d:getlastmodified>Mon, 01 Jan 2024 08:00:00 GMT</d:getlastmodified>" +
                        "</d:prop><d:status>HTTP/1.1 200 OK</d:status></d:propstat></d:response>"
                }
                reply(exchange, 207, xml.toByteArray())
            }
            else -> reply(exchange, 405)
        }
    }

    private fun reply(exchange: HttpExchange, code: Int, body: ByteArray = ByteArray(0)) {
        // A length of -1 tells HttpServer there is no response body; otherwise the exact byte
        // count is sent.
        exchange.sendResponseHeaders(code, if (body.isEmpty()) -1 else body.size.toLong())
        exchange.responseBody.write(body)
    }

    override fun close() = server.stop(0)
}
