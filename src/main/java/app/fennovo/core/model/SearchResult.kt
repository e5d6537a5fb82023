/*
 * Serializable wrapper around a list of SearchHit items, which defaults to empty when the field is
 * omitted.
 */
package app.fennovo.core.model

import kotlinx.serialization.Serializable

@Serializable
data class SearchResult(
    val items: List<SearchHit> = emptyList(),
)
