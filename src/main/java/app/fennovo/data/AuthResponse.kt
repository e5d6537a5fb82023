/*
 * Pairs a token string with an AuthUser, serializable as one object by kotlinx.serialization.
 */
package app.fennovo.data

import kotlinx.serialization.Serializable

@Serializable
data class AuthResponse(val token: String, val user: AuthUser)
