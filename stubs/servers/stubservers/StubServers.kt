/*
 * Stand-ins, on this machine, for the servers that the app's code names (README, "Stand-ins"):
 * - backend.example, the licence server: it refuses every activation, check and deactivation;
 * - notification.example, the notice feed, and version.example, the version source: they serve
 *   data/notice.json and data/version.json;
 * - shortcuts.example, the online shortcut catalogue: it serves data/shortcuts.json;
 * - api.bing.com, web suggestions: the words of data/words.txt that start with the query, in the
 *   OpenSearch JSON shape [query, [suggestion, ...]].
 * One HTTPS server on 127.0.0.1:443 answers them all by the request's Host. The test JVM reaches it
 * without any change to the URLs through -Djdk.net.hosts.file and trusts its certificate through
 * -Djavax.net.ssl.trustStore; build/prepare.py makes both (see pom.xml's surefire argLine).
 */
package stubservers

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsParameters
import com.sun.net.httpserver.HttpsServer
import org.json.JSONArray
import org.json.JSONObject
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.KeyStore
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext

object StubServers {
    private val data = File(System.getProperty("stub.data", "stubs/servers/data"))
    private var server: HttpsServer? = null

    @Synchronized
    fun start() {
        if (server != null) return
        val keys = KeyStore.getInstance("PKCS12", "SUN")
        val password = "changeit".toCharArray()
        File(System.getProperty("stub.keystore")).inputStream().use { keys.load(it, password) }
        val kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE")
        kmf.init(keys, password)
        val tls = SSLContext.getInstance("TLS", "SunJSSE")
        tls.init(kmf.keyManagers, null, null)
        server = HttpsServer.create(InetSocketAddress(InetAddress.getByAddress(byteArrayOf(127, 0, 0, 1)), 443), 0).apply {
            httpsConfigurator = object : HttpsConfigurator(tls) {
                override fun configure(params: HttpsParameters) {
                    params.setSSLParameters(tls.defaultSSLParameters.apply { protocols = arrayOf("TLSv1.2") })
                }
            }
            createContext("/") { exchange -> exchange.use { answer(it) } }
            start()
        }
    }

    @Synchronized
    fun stop() {
        server?.stop(0)
        server = null
    }

    private fun answer(exchange: HttpExchange) {
        exchange.requestBody.readBytes()
        val host = exchange.requestHeaders.getFirst("Host").orEmpty().substringBefore(':')
        val path = exchange.requestURI.path
        val body = when (host) {
            "backend.example" -> licence(path)
            "notification.example" -> File(data, "notice.json").readText()
            "version.example" -> File(data, "version.json").readText()
            "shortcuts.example" -> File(data, "shortcuts.json").readText()
            "api.bing.com" -> suggestions(exchange.requestURI.rawQuery.orEmpty())
            else -> null
        }
        val bytes = (body ?: "").toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(if (body == null) 404 else 200, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    // The licence server always refuses.
    private fun licence(path: String): String? = when (path.substringAfterLast('/')) {
        "attachDevice" -> JSONObject().put("success", false).put("message", "激活码无效").toString()
        "detachDevice" -> JSONObject().put("success", false).put("message", "激活码无效").toString()
        "checkActivation" -> JSONObject().put("exists", false).toString()
        "health" -> JSONObject().put("isHealth", true).put("price", 0).toString()
        else -> null
    }

    private fun suggestions(rawQuery: String): String {
        val query = rawQuery.split('&').firstOrNull { it.startsWith("query=") }
            ?.let { URLDecoder.decode(it.substringAfter('='), "UTF-8") }.orEmpty()
        val words = File(data, "words.txt").readLines().filter { it.isNotBlank() && it.startsWith(query, ignoreCase = true) }
        return JSONArray().put(query).put(JSONArray(words.take(8))).toString()
    }
}
