// Stand-in for the TMDB web API and the app's backend, for runs and tests on this machine.
// Every answer is computed from catalogue.json; accounts, tokens and requests live in memory.
package app.fennovo.stubs

import app.fennovo.core.model.RequestBody
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import kotlinx.serialization.json.*
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.Base64
import java.util.UUID

class StubServer(private val port: Int = 0) {
    private class Account(val id: Long, val email: String, var name: String)
    private class Reply(val code: Int, val body: JsonElement)

    private val json = Json { ignoreUnknownKeys = true }
    private val cat = json.parseToJsonElement(
        StubServer::class.java.getResourceAsStream("/catalogue.json")!!.readBytes().decodeToString()).jsonObject
    private val movies = cat.objs("movies")
    private val series = cat.objs("series")
    private val people = cat.objs("people")
    private val accounts = mutableMapOf<String, Account>()
    private val tokens = mutableMapOf<String, Account>()
    private val reqs = mutableListOf<RequestBody>()
    private var server: HttpServer? = null

    /** Requests accepted by POST /requests, oldest first. */
    val requests: List<RequestBody> get() = synchronized(reqs) { reqs.toList() }
    val baseUrl: String get() = "http://127.0.0.1:${server!!.address.port}"

    fun start(): StubServer = apply {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0).apply {
            createContext("/") { ex -> try { answer(ex) } finally { ex.close() } }
            start()
        }
    }

    fun stop() { server?.stop(0) }

    /** Points the app's settings at this server. */
    fun useAsSettings(): StubServer = apply {
        System.setProperty("fennovo.tmdb.base", "$baseUrl/tmdb")
        System.setProperty("fennovo.tmdb.key", "stub-key")
        System.setProperty("fennovo.backend.base", "$baseUrl/api")
    }

    private fun answer(ex: HttpExchange) {
        val r = try { synchronized(this) { route(ex) } } catch (e: Exception) { Reply(500, err(e.toString())) }
        val bytes = r.body.toString().toByteArray()
        ex.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        ex.sendResponseHeaders(r.code, bytes.size.toLong())
        ex.responseBody.write(bytes)
    }

    private fun route(ex: HttpExchange): Reply {
        val path = ex.requestURI.path.trimEnd('/')
        val q = ex.requestURI.rawQuery.orEmpty().split('&').filter { '=' in it }
            .associate { dec(it.substringBefore('=')) to dec(it.substringAfter('=')) }
        return when {
            // TMDB also accepts a bearer token and rejects keys it does not know; here any
            // non-blank api_key passes and nothing else is checked.
            path.startsWith("/tmdb/") ->
                if (q["api_key"].isNullOrBlank()) Reply(401, err("Invalid API key: You must be granted a valid key."))
                else tmdb(path.removePrefix("/tmdb/"), q) ?: Reply(404, err("The resource you requested could not be found."))
            path.startsWith("/api/") -> backend(path.removePrefix("/api/").split('/'), ex) ?: Reply(404, buildJsonObject { put("error", "Not found") })
            else -> Reply(404, err("Unknown path"))
        }
    }

    // ---- TMDB ----
    private val lists = mapOf(
        "trending/movie/week" to movies.sortedByDescending { it.num("trending") },
        "movie/popular" to movies.sortedByDescending { it.num("popularity") },
        "movie/top_rated" to movies.sortedByDescending { it.num("vote_average") },
        "movie/now_playing" to movies.filter { it.flag("now_playing") }.sortedByDescending { it.num("popularity") },
        "trending/tv/week" to series.sortedByDescending { it.num("trending") },
        "tv/popular" to series.sortedByDescending { it.num("popularity") },
        "tv/top_rated" to series.sortedByDescending { it.num("vote_average") },
        "tv/airing_today" to series.filter { it.flag("airing_today") }.sortedByDescending { it.num("popularity") },
    )

    private fun tmdb(p: String, q: Map<String, String>): Reply? {
        // TMDB answers a page below 1 or above 500 with an error; here a low page becomes page 1
        // and there is no upper limit.
        val page = q["page"]?.toIntOrNull()?.coerceAtLeast(1) ?: 1
        lists[p]?.let { return Reply(200, page(it.map { o -> row(o) }, page, 20)) }
        // TMDB pages search and discover results 20 at a time, as the lists above are; here those
        // two use 10 per page, so 11 hits make two pages.
        when (p) {
            "search/multi" -> return Reply(200, page(search(q["query"].orEmpty().trim().lowercase()), page, 10))
            "discover/movie" -> return Reply(200, page(discover(movies, q, "primary_release_year"), page, 10))
            "discover/tv" -> return Reply(200, page(discover(series, q, "first_air_date_year"), page, 10))
        }
        val s = p.split('/')
        val id = s.getOrNull(1)?.toLongOrNull() ?: return null
        if (s[0] == "person") {
            val who = people.find { it.long("id") == id } ?: return null
            return when (s.size) { 2 -> Reply(200, person(who)); 3 -> if (s[2] == "combined_credits") Reply(200, credits(id)) else null; else -> null }
        }
        val all = when (s[0]) { "movie" -> movies; "tv" -> series; else -> return null }
        val t = all.find { it.long("id") == id } ?: return null
        if (s.size != 3) return null
        return Reply(200, when (s[2]) {
            "recommendations" -> {
                // TMDB's recommendations come from its own service; here they are every other
                // title sharing a genre, most shared genres first, then the most popular.
                val g = t.genres()
                page(all.filter { it !== t && it.genres().any(g::contains) }
                    .sortedWith(compareByDescending<JsonObject> { it.genres().count(g::contains) }.thenByDescending { it.num("popularity") })
                    .map { row(it) }, page, 20)
            }
            "credits" -> buildJsonObject {
                // TMDB credit entries also carry fields such as department, order and credit_id,
                // which are absent here.
                put("id", id)
                put("cast", JsonArray(t.pairs("cast").map { (pid, c) -> who(pid, "character", c) }))
                put("crew", JsonArray(t.pairs("crew").map { (pid, j) -> who(pid, "job", j) }))
            }
            "videos" -> buildJsonObject {
                put("id", id)
                put("results", JsonArray(t.arr("videos").map { v ->
                    val (type, key) = v.jsonArray.map { it.jsonPrimitive.content }
                    // Every video is reported as hosted on YouTube with a made-up name, and fields
                    // TMDB adds, such as language and publish date, are absent.
                    buildJsonObject { put("key", key); put("site", "YouTube"); put("type", type); put("name", "Official $type") }
                }))
            }
            else -> return null
        })
    }

    private fun search(query: String): List<JsonElement> = if (query.isEmpty()) emptyList() else
        (movies.map { it to "movie" } + series.map { it to "tv" }).filter { it.first.label().lowercase().contains(query) }
            .sortedByDescending { it.first.num("popularity") }.map { row(it.first, it.second) } +
            people.filter { it.str("name")!!.lowercase().contains(query) }.map { person(it, true) }

    private fun discover(all: List<JsonObject>, q: Map<String, String>, yearKey: String): List<JsonElement> {
        var l = all
        q["with_genres"]?.takeIf { it.isNotBlank() }?.let { g ->
            val ids = g.split(',', '|').mapNotNull { it.trim().toIntOrNull() }
            l = l.filter { o -> if ('|' in g) ids.any(o.genres()::contains) else o.genres().containsAll(ids) }
        }
        q[yearKey]?.let { y -> l = l.filter { it.date().startsWith(y) } }
        q["with_original_language"]?.let { lang -> l = l.filter { lang.isBlank() || it.str("original_language") == lang } }
        q["vote_average.gte"]?.toDoubleOrNull()?.let { min -> l = l.filter { it.num("vote_average") >= min } }
        val sort = q["sort_by"] ?: "popularity.desc"
        val cmp = compareBy<JsonObject> {
            when (sort.substringBeforeLast('.')) {
                "vote_average" -> it.num("vote_average")
                "primary_release_date", "release_date", "first_air_date" -> it.date()
                "title", "name", "original_title", "original_name" -> it.label().lowercase()
                else -> it.num("popularity")
            }
        }
        return l.sortedWith(if (sort.endsWith(".asc")) cmp else cmp.reversed()).map { row(it) }
    }

    private fun person(p: JsonObject, asHit: Boolean = false) = buildJsonObject {
        val id = p.long("id")
        val all = movies + series
        val acted = all.count { t -> t.pairs("cast").any { it.first == id } }
        val crewed = all.count { t -> t.pairs("crew").any { it.first == id } }
        put("id", id)
        if (asHit) put("media_type", "person")
        put("name", p.str("name")); put("profile_path", p.str("profile_path"))
        // TMDB's person record also carries biography, birthday and more, and its
        // known_for_department can be any department; here it is only Acting or Directing, by
        // whether cast credits at least equal crew credits.
        put("known_for_department", if (acted >= crewed) "Acting" else "Directing")
    }

    private fun credits(id: Long): JsonObject {
        fun of(key: String, role: String) = JsonArray((movies.map { it to "movie" } + series.map { it to "tv" }).flatMap { (t, type) ->
            t.pairs(key).filter { it.first == id }.map { (_, v) ->
                JsonObject(row(t, type).filterKeys { it in setOf("id", "media_type", "title", "name", "poster_path", "release_date", "first_air_date", "vote_average") }
                        + (role to JsonPrimitive(v)))
            }
        })
        return buildJsonObject { put("id", id); put("cast", of("cast", "character")); put("crew", of("crew", "job")) }
    }

    private fun who(pid: Long, key: String, value: String): JsonObject {
        val p = people.first { it.long("id") == pid }
        return buildJsonObject { put("id", pid); put("name", p.str("name")); put("profile_path", p.str("profile_path")); put(key, value) }
    }

    private fun row(o: JsonObject, type: String? = null) = JsonObject(o.filterKeys { it in rowKeys } +
        (type?.let { mapOf("media_type" to JsonPrimitive(it)) } ?: emptyMap()))

    private fun page(all: List<JsonElement>, page: Int, size: Int) = buildJsonObject {
        put("page", page)
        put("results", JsonArray(all.drop((page - 1) * size).take(size)))
        put("total_pages", maxOf(1, (all.size + size - 1) / size))
        put("total_results", all.size)
    }

    // ---- backend ----
    private fun backend(s: List<String>, ex: HttpExchange): Reply? {
        val post = ex.requestMethod == "POST"
        val path = s.joinToString("/")
        return when {
            post && path == "auth/google" -> {
                val b = runCatching { json.parseToJsonElement(ex.requestBody.readBytes().decodeToString()).jsonObject }.getOrNull()
                val (email, gName) = googleAccount(b?.str("idToken")) ?: return Reply(401, buildJsonObject { put("error", "Invalid Google token") })
                val created = email !in accounts
                // Google's own name (or the email's local part) is what a sign-in's first exchange sends;
                // any other name is the one chosen at the name step, and it replaces the account's.
                val googleName = gName.ifBlank { email.substringBefore('@') }
                val sent = b?.str("name")?.trim()?.ifBlank { null }
                val acc = accounts.getOrPut(email) { Account(accounts.size + 1L, email, googleName) }
                if (sent != null && sent != googleName) acc.name = sent
                val token = "stub-token-" + UUID.randomUUID()
                tokens[token] = acc
                Reply(200, buildJsonObject {
                    put("token", token)
                    put("user", buildJsonObject { put("id", acc.id); put("email", acc.email); put("role", "user"); put("display_name", acc.name) })
                    put("created", created)
                })
            }
            post && path == "requests" -> {
                val r = runCatching { json.decodeFromString<RequestBody>(ex.requestBody.readBytes().decodeToString()) }.getOrNull()
                if (r == null || r.title.isBlank()) Reply(400, buildJsonObject { put("error", "title is required") })
                else { synchronized(reqs) { reqs += r }; Reply(201, buildJsonObject { put("ok", true) }) }
            }
            post -> null
            s.size == 3 && s[1] == "tmdb" -> {
                val (all, type) = when (s[0]) { "movies" -> movies to "movie"; "series" -> series to "series"; else -> return null }
                val t = all.find { it.long("id") == s[2].toLongOrNull() && it["held"] != null } ?: return null
                Reply(200, buildJsonObject {
                    put("id", t.long("held")); put("tmdb_id", t.long("id")); put("title", t.label()); put("overview", t.str("overview"))
                    put("poster_path", t.str("poster_path")); put("backdrop_path", t.str("backdrop_path"))
                    put("year", t.date().take(4).toIntOrNull()); put("vote_average", t.num("vote_average")); put("type", type)
                    put("total_seasons", t["total_seasons"]?.jsonPrimitive?.intOrNull)
                })
            }
            s.size == 4 && s[0] == "titles" && s[3] == "files" -> {
                val bearer = ex.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")?.trim()
                if (bearer == null || bearer !in tokens) return Reply(401, buildJsonObject { put("error", "Unauthorized") })
                val all = when (s[1]) { "movie" -> movies; "series" -> series; else -> return null }
                val t = all.find { it["held"] != null && it.long("held") == s[2].toLongOrNull() } ?: return null
                Reply(200, buildJsonObject { put("items", t.arr("files")) })
            }
            else -> null
        }
    }

    /** Email and display name inside a token made by [GoogleAccountPicker], or null when it isn't one. */
    private fun googleAccount(token: String?): Pair<String, String>? {
        if (token == null || !token.startsWith("stub-google.")) return null
        val raw = runCatching { Base64.getUrlDecoder().decode(token.removePrefix("stub-google.")).decodeToString() }.getOrNull() ?: return null
        val email = raw.substringBefore('\n').trim()
        return if ('@' in email && '\n' in raw) email to raw.substringAfter('\n') else null
    }

    private companion object {
        /**
         * List rows keep only these catalogue keys, whereas TMDB rows also carry fields such as
         * adult and original_title.
         */
        val rowKeys = setOf("id", "title", "name", "overview", "poster_path", "backdrop_path", "vote_average", "release_date",
            "first_air_date", "genre_ids", "original_language", "popularity")

        fun dec(s: String): String = URLDecoder.decode(s, Charsets.UTF_8)
        /**
         * TMDB error bodies also carry a numeric status_code, which these lack.
         */
        fun err(msg: String) = buildJsonObject { put("success", false); put("status_message", msg) }
        fun JsonObject.objs(k: String) = getValue(k).jsonArray.map { it.jsonObject }
        fun JsonObject.arr(k: String) = this[k]?.jsonArray ?: JsonArray(emptyList())
        fun JsonObject.str(k: String) = this[k]?.jsonPrimitive?.contentOrNull
        fun JsonObject.num(k: String) = this[k]?.jsonPrimitive?.doubleOrNull ?: 0.0
        fun JsonObject.long(k: String) = getValue(k).jsonPrimitive.long
        fun JsonObject.flag(k: String) = this[k]?.jsonPrimitive?.booleanOrNull == true
        fun JsonObject.genres() = arr("genre_ids").map { it.jsonPrimitive.int }
        fun JsonObject.date() = str("release_date") ?: str("first_air_date") ?: ""
        fun JsonObject.label() = str("title") ?: str("name") ?: ""
        fun JsonObject.pairs(k: String) = arr(k).map { it.jsonArray[0].jsonPrimitive.long to it.jsonArray[1].jsonPrimitive.content }
    }
}
