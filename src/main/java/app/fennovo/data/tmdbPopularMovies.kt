/*
 * Fetches popular movies from TMDB, keeping at most 14 parsed results.
 */
package app.fennovo.data

suspend fun Api.getTmdbPopularMovies(): List<MediaItem> {
    val raw = Api.fetchTmdbRaw("/movie/popular")
    return Api.parseTmdbResults(raw, "movie").take(14)
}
