/*
 * Fetches popular series from TMDB, keeping at most 14 parsed results.
 */
package app.fennovo.data

suspend fun Api.getTmdbPopularSeries(): List<MediaItem> {
    val raw = Api.fetchTmdbRaw("/tv/popular")
    return Api.parseTmdbResults(raw, "series").take(14)
}
