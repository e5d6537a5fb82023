/*
 * Fetches now-playing movies from TMDB, keeping at most 14 parsed results.
 */
package app.fennovo.data

suspend fun Api.getTmdbNowPlayingMovies(): List<MediaItem> {
    val raw = Api.fetchTmdbRaw("/movie/now_playing")
    return Api.parseTmdbResults(raw, "movie").take(14)
}
