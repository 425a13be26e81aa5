// Stand-in for the app's backend server (not in the first commit), on this machine: a small HTTP
// server on the JDK's com.sun.net.httpserver. It answers each endpoint that the app calls from the
// data files in stubs/data and from what was posted to it, as {"error_code": 0, "data": ...}, and
// keeps every request it got (received) for the tests and the start command to read.
package stubs

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URI
import java.net.URLConnection
import java.net.URLDecoder
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CopyOnWriteArraySet

object StubServer {

    class Received(val path: String, val body: JsonObject)

    private val gson = Gson()
    private val data = File("stubs/data")
    private var server: HttpServer? = null

    val received = CopyOnWriteArrayList<Received>()

    /** Paths that fail as a server in trouble does: an answer with an error code (tests set them). */
    val failing = CopyOnWriteArraySet<String>()

    /** Where the server answers (the app's server_url). */
    internal var url = ""

    /** The user's coins: what verified notification rewards granted. */
    internal var coins = 0
    private val rewarded = HashSet<Int>()

    /** Starts the server at the address of [url] (the app's server_url) once per process. */
    @Synchronized
    fun start(url: String) {
        if (server != null) return
        this.url = url
        val port = URI(url).port
        server = HttpServer.create(InetSocketAddress("localhost", port), 0).apply {
            createContext("/") { exchange -> exchange.use { handle(it) } }
            start()
        }
    }

    fun received(path: String) = received.filter { it.path == path }

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path
        // the site's pages and pictures, and the templates' files (WalkApi's)
        val page = when {
            path.startsWith("/h5/") || path.startsWith("/img/") -> File(data, path.removePrefix("/"))
            path.startsWith("/files/") -> File(data, "walk$path")
            else -> null
        }
        if (page != null) {
            println("stub server: GET $path ${page.length()} bytes")
            val type = URLConnection.guessContentTypeFromName(page.name) ?: "application/octet-stream"
            return if (page.isFile) reply(exchange, 200, type, page.readBytes()) else reply(exchange, 404, "text/plain", "no page")
        }
        val body = request(exchange)
        received += Received(path, body)
        println("stub server: ${exchange.requestMethod} $path $body")
        if (path in failing) return reply(exchange, 200, "application/json", """{"error_code":500,"data":null}""")
        val answer: JsonObject = when (path) {
            "/main/nav_tabs" -> ok(file("nav_tabs.json"))
            "/main/after_splash_ad" -> file("after_splash_ad.json").asJsonObject.apply { addProperty("error_code", 0) }
            "/main/share_config" -> ok(JsonObject().apply { addProperty("domain", "http://${exchange.requestHeaders.getFirst("Host")}/share") })
                .apply { addProperty("switch", file("share_config.json").asJsonObject["switch"].asInt) }
            "/report", "/notify/report" -> ok(JsonObject().apply { addProperty("count", received(path).size) })
            "/notify/verify_reward" -> ok(JsonObject().apply { addProperty("coin", reward(body)) })
            "/user/coin" -> ok(JsonObject().apply {
                addProperty("coin", coins)
                addProperty("coin_rmb", coins / 10000.0)
            })
            else -> PushApi.answer(path, body) ?: MineApi.answer(path, body) ?: WalkApi.answer(path, body)
                ?: return reply(exchange, 404, "application/json", """{"error_code":404,"data":null}""")
        }
        reply(exchange, 200, "application/json", gson.toJson(answer))
    }

    /** A notification's coins (notifications.json), once per id; type 1 is the doubled reward. */
    @Synchronized
    private fun reward(body: JsonObject): Int {
        val id = body["id"].asInt
        val coin = file("notifications.json").asJsonObject[id.toString()]?.asJsonObject?.get("coin")?.asInt ?: 0
        if (coin == 0 || !rewarded.add(id)) return 0
        val granted = if (body["type"]?.asInt == 1) coin * 2 else coin
        coins += granted
        return granted
    }

    /** The posted JSON object, or the query of a GET as one. */
    private fun request(exchange: HttpExchange): JsonObject {
        val text = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
        if (text.isNotBlank()) return JsonParser.parseString(text).asJsonObject
        return JsonObject().apply {
            exchange.requestURI.rawQuery?.split('&')?.map { it.split('=', limit = 2) }?.forEach {
                addProperty(URLDecoder.decode(it[0], "UTF-8"), URLDecoder.decode(it.getOrElse(1) { "" }, "UTF-8"))
            }
        }
    }

    private fun file(name: String): JsonElement = JsonParser.parseString(File(data, name).readText())

    internal fun ok(value: JsonElement) = JsonObject().apply {
        addProperty("error_code", 0)
        add("data", value)
    }

    private fun reply(exchange: HttpExchange, code: Int, type: String, text: String) = reply(exchange, code, type, text.toByteArray())

    private fun reply(exchange: HttpExchange, code: Int, type: String, bytes: ByteArray) {
        exchange.responseHeaders.add("Content-Type", "$type; charset=utf-8")
        exchange.sendResponseHeaders(code, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }
}
