// Stand-in for Google's account picker (Credential Manager) behind signInWithGoogle(), for runs and tests on this machine.
// The account is the setting fennovo.google.account ("email" or "email|Display Name"); none set means the person cancelled.
package app.fennovo.stubs

import java.util.Base64

object GoogleAccountPicker {
    data class Picked(val idToken: String, val email: String, val displayName: String?)

    /** The picked account, whose id token StubServer's /auth/google accepts; null when cancelled. */
    fun pick(clientId: String): Picked? {
        val v = System.getProperty("fennovo.google.account")?.trim().orEmpty()
        val email = v.substringBefore('|').trim()
        if (clientId.isBlank() || email.isEmpty()) return null
        val name = v.substringAfter('|', "").trim().ifBlank { null }
        /**
         * Real Google ID tokens are signed JWTs; this is unsigned base64url of email and name.
         */
        val token = Base64.getUrlEncoder().withoutPadding().encodeToString((email + "\n" + name.orEmpty()).toByteArray())
        return Picked("stub-google.$token", email, name)
    }
}
