/*
 * Fetches top-rated series from TMDB, keeping at most 14 parsed results.
 */
package app.fennovo.data

suspend fun Api.getTmdbTopRatedSeries(): List<MediaItem> {
    val raw = Api.fetchTmdbRaw("/tv/top_rated")
    return Api.parseTmdbResults(raw, "series").take(14)
}
