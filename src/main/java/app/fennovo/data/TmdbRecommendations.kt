/*
 * Fetches TMDB recommendations for a series or movie id, such as "/tv/42/recommendations", and
 * returns at most 14 items.
 */
package app.fennovo.data

import app.fennovo.core.model.TmdbItem
import app.fennovo.core.model.TmdbPage

suspend fun getRecommendations(isSeries: Boolean, tmdbId: Long): List<TmdbItem> {
    val kind = if (isSeries) "/tv/" else "/movie/"
    val raw = Api.fetchTmdbRaw("$kind$tmdbId/recommendations")
    return searchJson.decodeFromString(TmdbPage.serializer(), raw).results.take(14)
}
