/*
 * Serializable user record; created_at and display_name may be absent from input and then become
 * null.
 */
package app.fennovo.data

import kotlinx.serialization.Serializable

@Serializable
data class AuthUser(val id: Long, val email: String, val role: String, val created_at: Long? = null, val display_name: String? = null)
