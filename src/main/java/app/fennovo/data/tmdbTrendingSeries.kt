/*
 * Fetches this week's trending series from TMDB, keeping at most 10 results.
 */
package app.fennovo.data

suspend fun Api.getTmdbTrendingSeries(): List<MediaItem> {
    val raw = Api.fetchTmdbRaw("/trending/tv/week")
    return Api.parseTmdbResults(raw, "series").take(10)
}
