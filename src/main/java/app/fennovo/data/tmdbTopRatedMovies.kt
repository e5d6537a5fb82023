/*
 * Fetches top-rated movies from TMDB, keeping at most 14 parsed results.
 */
package app.fennovo.data

suspend fun Api.getTmdbTopRatedMovies(): List<MediaItem> {
    val raw = Api.fetchTmdbRaw("/movie/top_rated")
    return Api.parseTmdbResults(raw, "movie").take(14)
}
