package app.fennovo.data

import app.fennovo.ui.ContinueItem
import kotlinx.serialization.Serializable

/** A movie or series as the backend and the screens pass it; id is the backend's (0 when it doesn't hold it). */
@Serializable
data class MediaItem(
    val id: Long = 0,
    val tmdb_id: Long? = null,
    val title: String = "",
    val overview: String? = null,
    val poster_path: String? = null,
    val backdrop_path: String? = null,
    val year: Int? = null,
    val vote_average: Double? = null,
    val type: String? = null,
    val total_seasons: Int? = null,
)

/** One title kept in a collection. */
@Serializable
data class CollItem(
    val tmdbId: Long,
    val title: String,
    val type: String? = null,
    val posterPath: String? = null,
    val year: Int? = null,
) {
    fun toMediaItem() = MediaItem(tmdb_id = tmdbId, title = title, poster_path = posterPath, year = year, type = type)
}

@Serializable
data class CineCollection(
    val id: String,
    val name: String,
    val pinned: Boolean = false,
    val items: List<CollItem> = emptyList(),
)

/** A title marked watched on this device, with the time it counts for. */
@Serializable
data class WatchMark(val key: String, val title: String, val durationMs: Long = 0, val at: Long = 0)

/** One row of the watch history that WatchMemory kept. */
data class WatchRecord(
    val key: String,
    val title: String,
    val url: String?,
    val art: String?,
    val updatedAt: Long,
    val completed: Boolean,
) {
    fun toContinueItem() = ContinueItem(title.ifBlank { "Untitled" }, key, url.orEmpty(), 0L, 0L, updatedAt, art)
}

/** A movie or series row of TMDB's multi search or credits as a MediaItem: "tv" rows are series. */
private fun tmdbRow(
    id: Long, mediaType: String?, title: String?, date: String?, poster: String?, vote: Double?,
    overview: String? = null, backdrop: String? = null,
) = MediaItem(
    tmdb_id = id, title = title.orEmpty(), overview = overview, poster_path = poster, backdrop_path = backdrop,
    year = date?.take(4)?.toIntOrNull(), vote_average = vote, type = if (mediaType == "tv") "series" else "movie",
)

/** A row of TMDB's multi search: a movie, a series or a person (media_type). */
@Serializable
data class TmdbSearchItem(
    val id: Long,
    val media_type: String? = null,
    val title: String? = null,
    val name: String? = null,
    val overview: String? = null,
    val poster_path: String? = null,
    val profile_path: String? = null,
    val backdrop_path: String? = null,
    val release_date: String? = null,
    val first_air_date: String? = null,
    val vote_average: Double? = null,
    val known_for_department: String? = null,
) {
    fun toMediaItem() =
        tmdbRow(id, media_type, title ?: name, release_date ?: first_air_date, poster_path, vote_average, overview, backdrop_path)
}

/** A title in a person's combined credits, as cast (character) or crew (job). */
@Serializable
data class PersonCredit(
    val id: Long,
    val media_type: String? = null,
    val title: String? = null,
    val name: String? = null,
    val character: String? = null,
    val job: String? = null,
    val poster_path: String? = null,
    val release_date: String? = null,
    val first_air_date: String? = null,
    val vote_average: Double? = null,
) {
    fun toMediaItem() = tmdbRow(id, media_type, title ?: name, release_date ?: first_air_date, poster_path, vote_average)
}

/** What the sign-in stand-in hands on for the picked account. */
data class GoogleUser(val idToken: String, val displayName: String?, val email: String)
