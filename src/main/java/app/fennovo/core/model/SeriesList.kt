package app.fennovo.core.model

import kotlinx.serialization.Serializable

/**
 * Missing "items" key decodes as an empty list instead of failing.
 */
@Serializable
data class SeriesList(
    val items: List<Series> = emptyList(),
)
