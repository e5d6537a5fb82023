/*
 * Fetches series airing today from TMDB, keeping at most 14 results.
 */
package app.fennovo.data

suspend fun Api.getTmdbAiringTodaySeries(): List<MediaItem> {
    val raw = Api.fetchTmdbRaw("/tv/airing_today")
    return Api.parseTmdbResults(raw, "series").take(14)
}
