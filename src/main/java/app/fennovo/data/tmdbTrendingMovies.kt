package app.fennovo.data

/** Weekly trending movies from TMDB. */
suspend fun Api.getTmdbTrendingMovies(): List<MediaItem> {
    val raw = Api.fetchTmdbRaw("/trending/movie/week")
    // Trending rows keep 10 items, unlike the 14 of other lists.
    return Api.parseTmdbResults(raw, "movie").take(10)
}
