// Stand-in for the kit server (not rebuilt here), for the tests and the example: authorize,
// token, GraphQL user data and Firebase custom tokens for one given user, on 127.0.0.1.
package kitserver

import com.google.gson.Gson
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

class KitServer(private val user: Map<String, Any>) : AutoCloseable {
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    private val codes = ConcurrentHashMap<String, Pair<String, String>>()
    private val accessTokens = ConcurrentHashMap.newKeySet<String>()
    private val refreshTokens = ConcurrentHashMap<String, String>()

    @Volatile var expiresIn = 3600L

    val baseUrl get() = "http://127.0.0.1:${server.address.port}/"

    init {
        handle("/oauth2/authorize") { exchange ->
            val params = form(exchange.requestURI.rawQuery)
            val redirect = params["redirect_uri"]
            if (params["client_id"].isNullOrEmpty() || redirect == null) return@handle 400 to null
            val code = UUID.randomUUID().toString()
            codes[code] = redirect to params["scope"].orEmpty()
            exchange.responseHeaders.add("Location", "$redirect?code=$code")
            302 to null
        }
        handle("/oauth2/token") { exchange ->
            val params = form(exchange.requestBody.readBytes().decodeToString())
            val scope = when (params["grant_type"]) {
                "authorization_code" -> params["code"]?.let { codes.remove(it) }
                    ?.takeIf { it.first == params["redirect_uri"] }?.second
                "refresh_token" -> params["refresh_token"]?.let { refreshTokens[it] }
                else -> null
            } ?: return@handle 400 to mapOf("error" to "invalid_grant")
            val accessToken = UUID.randomUUID().toString()
            val refreshToken = params["refresh_token"] ?: UUID.randomUUID().toString()
            accessTokens += accessToken
            refreshTokens[refreshToken] = scope
            200 to mapOf("access_token" to accessToken, "refresh_token" to refreshToken, "expires_in" to expiresIn, "scope" to scope)
        }
        handle("/canvasapi/graphql") { exchange ->
            if (!authorized(exchange)) return@handle 401 to null
            val query = runCatching {
                JsonParser.parseString(exchange.requestBody.readBytes().decodeToString()).asJsonObject["query"].asString
            }.getOrNull() ?: return@handle 422 to null
            val names = Regex("\\w+").findAll(query).map { it.value }.toSet()
            fun known(value: Map<*, *>): Set<Any?> = value.keys + value.values.filterIsInstance<Map<*, *>>().flatMap(::known)
            fun pick(value: Map<*, *>): Map<*, *> = value.filterKeys { it in names }.mapValues { (_, v) -> if (v is Map<*, *>) pick(v) else v }
            if ("me" !in names || !known(user).containsAll(names - "me")) return@handle 422 to null
            200 to mapOf("data" to mapOf("me" to pick(user)))
        }
        handle("/firebase/custom_token") { exchange ->
            if (!authorized(exchange)) return@handle 401 to null
            200 to mapOf("customToken" to "${user["externalId"]}:${UUID.randomUUID()}")
        }
        server.start()
    }

    /** Ends every session: its access and refresh tokens are refused from now on. */
    fun revokeSessions() {
        accessTokens.clear()
        refreshTokens.clear()
    }

    override fun close() = server.stop(0)

    private fun authorized(exchange: HttpExchange) =
        exchange.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ") in accessTokens

    private fun form(text: String?) = text.orEmpty().split('&').filter { '=' in it }.associate {
        URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8")
    }

    private fun handle(path: String, answer: (HttpExchange) -> Pair<Int, Any?>) = server.createContext(path) { exchange ->
        val (code, body) = answer(exchange)
        val bytes = body?.let { Gson().toJson(it).toByteArray() }
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(code, bytes?.size?.toLong() ?: -1)
        bytes?.let { exchange.responseBody.use { out -> out.write(it) } }
        exchange.close()
    }
}
