package app.fennovo.core.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

/** One movie or series row of a TMDB list; movies carry title/release_date, series name/first_air_date. */
@Serializable
data class TmdbItem(
    val id: Long,
    val title: String? = null,
    val name: String? = null,
    val overview: String? = null,
    val poster_path: String? = null,
    val backdrop_path: String? = null,
    val vote_average: Double? = null,
    val release_date: String? = null,
    val first_air_date: String? = null,
) {
    val displayTitle: String get() = title ?: name ?: ""
    val displayYear: String get() = release_date ?: first_air_date ?: ""
}

@Serializable
data class TmdbPage(
    val page: Int = 1,
    val results: List<TmdbItem> = emptyList(),
    val total_pages: Int = 1,
    val total_results: Int = 0,
)

@Serializable
data class TmdbCrew(val id: Long, val name: String, val job: String? = null)

@Serializable
data class TmdbVideo(val key: String, val site: String = "", val type: String = "", val name: String = "")

@Serializable
data class Series(val id: Long = 0, val tmdb_id: Long? = null, val title: String = "", val total_seasons: Int? = null)

@Serializable
data class SearchHit(val id: Long = 0, val tmdb_id: Long? = null, val title: String = "", val type: String? = null)

/** The backend's files of one title. */
@Serializable
data class TitleFileList(val items: List<TitleFile> = emptyList())

/** Parses a JSON array of strings such as `["en","fr"]`; anything else gives an empty list. */
fun parseStringList(raw: String): List<String> =
    runCatching { Json.decodeFromString<List<String>>(raw) }.getOrDefault(emptyList())
