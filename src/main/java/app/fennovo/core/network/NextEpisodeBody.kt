/*
 * Serializable payload carrying a series TMDB id plus the current season and episode numbers under
 * snake_case JSON keys.
 */
package app.fennovo.core.network

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class NextEpisodeBody(
    @SerialName("series_tmdb_id") val seriesTmdbId: Long,
    @SerialName("current_season_number") val season: Int,
    @SerialName("current_episode_number") val episode: Int,
)
