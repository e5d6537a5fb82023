/*
 * Serializable auth reply; every field has a default, so JSON missing these keys still decodes.
 */
package app.fennovo.core.model

import app.fennovo.data.AuthUser
import kotlinx.serialization.Serializable

@Serializable
data class AuthResponse(
    val token: String = "",
    val user: AuthUser? = null,
    val created: Boolean? = null,
)
