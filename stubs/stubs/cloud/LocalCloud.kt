// Stand-in for the app's cloud servers (cards, price, recognition, questionnaire, summary, TTS, music, rules): one
// small HTTP server on 127.0.0.1 (OkHttp's MockWebServer, which also upgrades requests to websockets) whose handlers
// compute each answer from the request. The start command and the tests start it; it writes its base URL to the
// setting the app's API configuration reads.
package stubs.cloud

import okhttp3.WebSocketListener
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer
import java.net.InetAddress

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
    private val sockets = linkedMapOf<String, (Request) -> WebSocketListener>()
    private var server: MockWebServer? = null

    /** Serves every request whose path starts with [pathPrefix]. */
    fun route(pathPrefix: String, handler: (Request) -> Response) {
        routes[pathPrefix] = handler
    }

    /** Upgrades every request whose path starts with [pathPrefix] to a websocket served by the listener [session] makes. */
    fun socket(pathPrefix: String, session: (Request) -> WebSocketListener) {
        sockets[pathPrefix] = session
    }

    /** Each server's handlers (one file per server in stubs/stubs/cloud), registered when the cloud starts. */
    private fun registerAll() {
        ScanServer.register()
        PriceServer.register()
        TtsServer.register()
        MusicServer.register()
        CardServer.register()
    }

    @Synchronized
    fun start(): String {
        server?.let { return System.getProperty(SETTING) }
        registerAll()
        val http = MockWebServer()
        http.dispatcher = object : Dispatcher() {
            override fun dispatch(recorded: RecordedRequest): MockResponse {
                val url = recorded.requestUrl!!
                val path = url.encodedPath
                val request = Request(
                    recorded.method ?: "GET", path, url.encodedQuery,
                    recorded.headers.names().associateWith { recorded.headers[it].orEmpty() },
                    recorded.body.readByteArray(),
                )
                sockets.entries.firstOrNull { path.startsWith(it.key) }?.let {
                    return MockResponse().withWebSocketUpgrade(it.value(request))
                }
                val handler = routes.entries.firstOrNull { path.startsWith(it.key) }?.value
                val response = handler?.let { runCatching { it(request) }.getOrElse { e -> Response(500, e.toString().toByteArray()) } }
                    ?: Response(404, "no such path: $path".toByteArray())
                return MockResponse().setResponseCode(response.status)
                    .setHeader("Content-Type", response.contentType)
                    .setBody(Buffer().write(response.body))
            }
        }
        http.start(InetAddress.getByName("127.0.0.1"), 0)
        server = http
        val base = "http://127.0.0.1:${http.port}"
        System.setProperty(SETTING, base)
        return base
    }
}
