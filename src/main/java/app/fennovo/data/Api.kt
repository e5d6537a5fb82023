package app.fennovo.data

import app.fennovo.core.model.RequestBody
import app.fennovo.core.model.TmdbCrew
import app.fennovo.core.model.TmdbPage
import app.fennovo.core.model.TmdbVideo
import io.ktor.client.HttpClient
import io.ktor.client.engine.cio.CIO
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.request.get
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.HttpStatusCode
import io.ktor.http.contentType
import io.ktor.http.encodeURLParameter
import io.ktor.http.isSuccess
import io.ktor.serialization.kotlinx.json.json
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

/** Lenient JSON for TMDB and backend answers: unknown keys are skipped, nulls for defaults coerced. */
val searchJson = Json { ignoreUnknownKeys = true; coerceInputValues = true }

/** The body of a 2xx answer decoded with [searchJson]; any other status throws ApiException(message, code). */
internal suspend inline fun <reified T> HttpResponse.decoded(): T =
    if (status.isSuccess()) searchJson.decodeFromString(bodyAsText())
    else throw ApiException("HTTP $status", status.value)

@Serializable
private class Credits(val crew: List<TmdbCrew> = emptyList())

@Serializable
private class Videos(val results: List<TmdbVideo> = emptyList())

/** TMDB (base URL and key from the settings, answers cached in TtlCache by path) and the backend's title calls. */
object Api {
    private val http = HttpClient(CIO) { install(ContentNegotiation) { json(searchJson) } }

    /** Genre name -> TMDB genre id, in the order the interests grid shows them. */
    val genres: Map<String, Int> = mapOf(
        "Action" to 28, "Adventure" to 12, "Animation" to 16, "Comedy" to 35, "Crime" to 80,
        "Documentary" to 99, "Drama" to 18, "Family" to 10751, "Fantasy" to 14, "History" to 36,
        "Horror" to 27, "Mystery" to 9648, "Romance" to 10749, "Science Fiction" to 878, "Thriller" to 53,
    )

    /** The raw JSON of a TMDB [path] (which may hold a query); a fresh cached answer is used without a request. */
    suspend fun fetchTmdbRaw(path: String): String = TtlCache.get(path) ?: withContext(Dispatchers.IO) {
        val sep = if ('?' in path) "&" else "?"
        val key = setting("fennovo.tmdb.key", "").encodeURLParameter()
        val res = http.get(setting("fennovo.tmdb.base", "https://api.themoviedb.org/3") + path + sep + "api_key=" + key)
        val body = res.bodyAsText()
        if (!res.status.isSuccess()) throw ApiException("TMDB $path: ${res.status}", res.status.value)
        body.also { TtlCache.put(path, it) }
    }

    /** Rows of a TMDB list page as MediaItems of [type] ("movie" or "series"). */
    fun parseTmdbResults(raw: String, type: String): List<MediaItem> =
        toMediaItems(searchJson.decodeFromString(TmdbPage.serializer(), raw), type)

    fun toMediaItems(page: TmdbPage, type: String): List<MediaItem> = page.results.map {
        MediaItem(
            tmdb_id = it.id, title = it.displayTitle, overview = it.overview, poster_path = it.poster_path,
            backdrop_path = it.backdrop_path, year = it.displayYear.take(4).toIntOrNull(),
            vote_average = it.vote_average, type = type,
        )
    }

    /** One page of the multi search: movies, series and people. */
    suspend fun search(query: String, page: Int): TmdbSearchPage =
        searchJson.decodeFromString(fetchTmdbRaw("/search/multi?query=${query.encodeURLParameter()}&page=$page"))

    /** One page of discover; null or blank filters are left out, an unknown genre or sort name too. */
    suspend fun discover(
        kind: String, page: Int, genre: String? = null, year: String? = null,
        language: String? = null, sort: String? = null, minRating: Double? = null,
    ): TmdbPage {
        val tv = kind == "series"
        val params = listOf(
            "page" to "$page",
            "with_genres" to genre?.let { genres[it] }?.toString(),
            (if (tv) "first_air_date_year" else "primary_release_year") to year,
            "with_original_language" to language,
            "sort_by" to when (sort) {
                "popularity" -> "popularity.desc"
                "rating" -> "vote_average.desc"
                "newest" -> if (tv) "first_air_date.desc" else "primary_release_date.desc"
                "title" -> "title.asc"
                else -> null
            },
            "vote_average.gte" to minRating?.toString(),
        ).filter { !it.second.isNullOrBlank() }.joinToString("&") { "${it.first}=${it.second!!.encodeURLParameter()}" }
        return searchJson.decodeFromString(fetchTmdbRaw("/discover/${if (tv) "tv" else "movie"}?$params"))
    }

    private fun kindPath(isSeries: Boolean, tmdbId: Long) = (if (isSeries) "/tv/" else "/movie/") + tmdbId

    /** The crew of a title whose job is Director. */
    suspend fun directors(isSeries: Boolean, tmdbId: Long): List<TmdbCrew> =
        searchJson.decodeFromString<Credits>(fetchTmdbRaw(kindPath(isSeries, tmdbId) + "/credits")).crew
            .filter { it.job == "Director" }

    /** The first video of type Trailer, or null. */
    suspend fun trailer(isSeries: Boolean, tmdbId: Long): TmdbVideo? =
        searchJson.decodeFromString<Videos>(fetchTmdbRaw(kindPath(isSeries, tmdbId) + "/videos")).results
            .firstOrNull { it.type == "Trailer" }

    suspend fun person(personId: Long): TmdbSearchItem = searchJson.decodeFromString(fetchTmdbRaw("/person/$personId"))

    suspend fun personCredits(personId: Long): TmdbPersonCredits =
        searchJson.decodeFromString(fetchTmdbRaw("/person/$personId/combined_credits"))

    /** The backend's movie for a TMDB id; null for a null id or when the backend doesn't hold it (404). */
    suspend fun getMovieByTmdb(tmdbId: Long?): MediaItem? = byTmdb("movies", tmdbId)

    suspend fun getSeriesByTmdb(tmdbId: Long?): MediaItem? = byTmdb("series", tmdbId)

    private suspend fun byTmdb(kind: String, tmdbId: Long?): MediaItem? {
        if (tmdbId == null) return null
        val res = http.get("${backendBase()}/$kind/tmdb/$tmdbId")
        return if (res.status == HttpStatusCode.NotFound) null else res.decoded()
    }

    /** Asks the backend to add a title (type goes as the note); true when accepted, false on any failure. */
    suspend fun submitRequest(title: String, tmdbId: Long?, type: String): Boolean = runCatching {
        http.post("${backendBase()}/requests") {
            contentType(ContentType.Application.Json)
            setBody(RequestBody(title, tmdbId, note = type))
        }.status.isSuccess()
    }.getOrDefault(false)
}
