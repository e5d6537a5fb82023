/*
 * Deserializable holder for a person's cast and crew credits; either list defaults to empty when
 * absent.
 */
package app.fennovo.data

import kotlinx.serialization.Serializable

@Serializable
data class TmdbPersonCredits(
    val cast: List<PersonCredit> = emptyList(),
    val crew: List<PersonCredit> = emptyList()
)
