/*
 * Deserializable search page whose results and total_results default to empty and zero when
 * missing.
 */
package app.fennovo.data

import kotlinx.serialization.Serializable

@Serializable
data class TmdbSearchPage(
    val results: List<TmdbSearchItem> = emptyList(),
    val total_results: Int = 0
)
