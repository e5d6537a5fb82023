package app.fennovo.core.util

/**
 * TMDB CDN image URL builder.
 *
 * The API returns paths only; the CDN host is fixed:
 *   https://image.tmdb.org/t/p/{size}{path}
 */
fun tmdbImageUrl(path: String?, size: String = TmdbSize.POSTER): String? =
    if (path.isNullOrBlank()) null else "https://image.tmdb.org/t/p/$size$path"

fun tmdbImageUrlSized(path: String?, desiredWidthPx: Int): String? {
    if (path.isNullOrBlank()) return null
    // Size buckets with their widths. We pick the smallest one that's at least the
    // requested width, else the last one.
    val buckets = listOf(
        "" to 92,
        "" to 154,
        "" to 185,
        "" to 342,
        "" to 500,
        "" to 780,
        "original" to Int.MAX_VALUE,
    )
    val chosen = buckets.firstOrNull { it.second >= desiredWidthPx } ?: buckets.last()
    return "https://image.tmdb.org/t/p/${chosen.first}$path"
}
