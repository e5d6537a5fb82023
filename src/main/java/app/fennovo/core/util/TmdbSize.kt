package app.fennovo.core.util

/** Common TMDB image size keys. */
object TmdbSize {
    const val POSTER_SMALL = ""
    const val POSTER = ""
    const val POSTER_LARGE = ""
    const val BACKDROP = ""
    const val ORIGINAL = "original"
}
