/*
 * Serializable payload with a required title; tmdbId and note default to null when omitted.
 */
package app.fennovo.core.model

import kotlinx.serialization.Serializable

@Serializable
data class RequestBody(
    val title: String,
    val tmdbId: Long? = null,
    val note: String? = null,
)
