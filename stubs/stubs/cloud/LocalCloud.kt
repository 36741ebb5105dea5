// Stand-in for the app's cloud servers (cards, price, recognition, questionnaire, summary, TTS, music, rules): one
// small HTTP server on 127.0.0.1 whose handlers compute each answer from the request. The start command and the
// tests start it; it writes its base URL to the setting the app's API configuration reads.
package stubs.cloud

import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress

object LocalCloud {
    /** The setting (a system property) holding the base URL the app sends its requests to. */
    const val SETTING = "sylabex.cloud"

    class Request(val method: String, val path: String, val query: String?, val headers: Map<String, String>, val body: ByteArray) {
        val text: String get() = String(body, Charsets.UTF_8)
    }

    class Response(val status: Int, val body: ByteArray, val contentType: String = "application/json; charset=utf-8") {
        constructor(json: String) : this(200, json.toByteArray(Charsets.UTF_8))
    }

    private val routes = linkedMapOf<String, (Request) -> Response>()
    private var server: HttpServer? = null

    /** Serves every request whose path starts with [pathPrefix]. */
    fun route(pathPrefix: String, handler: (Request) -> Response) {
        routes[pathPrefix] = handler
    }

    /** Each server's handlers (one file per server in stubs/stubs/cloud), registered when the cloud starts. */
    private fun registerAll() {
        CardServer.register()
    }

    @Synchronized
    fun start(): String {
        server?.let { return System.getProperty(SETTING) }
        registerAll()
        val http = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        http.createContext("/") { exchange ->
            val path = exchange.requestURI.path
            val handler = routes.entries.firstOrNull { path.startsWith(it.key) }?.value
            val request = Request(
                exchange.requestMethod, path, exchange.requestURI.rawQuery,
                exchange.requestHeaders.mapValues { it.value.firstOrNull().orEmpty() },
                exchange.requestBody.readBytes(),
            )
            val response = handler?.let { runCatching { it(request) }.getOrElse { e -> Response(500, e.toString().toByteArray()) } }
                ?: Response(404, "no such path: $path".toByteArray())
            exchange.responseHeaders.add("Content-Type", response.contentType)
            exchange.sendResponseHeaders(response.status, if (response.body.isEmpty()) -1 else response.body.size.toLong())
            exchange.responseBody.use { it.write(response.body) }
        }
        http.start()
        server = http
        val base = "http://127.0.0.1:${http.address.port}"
        System.setProperty(SETTING, base)
        return base
    }
}
