/*
 * Runs Google sign-in in the caller's scope, then exchanges the ID token with the server. A
 * cancelled sign-in, a missing API service or a failed exchange each stop with a message in
 * notice; otherwise the server's created flag picks the path.
 */
package app.fennovo.ui

import androidx.compose.runtime.MutableState
import app.fennovo.core.network.servicesOrNull
import app.fennovo.data.GoogleUser
import app.fennovo.data.Session
import app.fennovo.data.SessionManager
import app.fennovo.data.signInWithGoogle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Google sign-in: existing accounts are signed in at once, new ones go on to the name step.
internal fun CoroutineScope.launchGoogleSignIn(
    onAuthed: () -> Unit, busy: MutableState<Boolean>, notice: MutableState<String?>,
    pending: MutableState<GoogleUser?>, guest: MutableState<Boolean>, step: MutableState<String>,
) = launch {
    val g = signInWithGoogle()
    // Cleared before any branch, so every exit path leaves busy false.
    busy.value = false
    if (g == null) {
        notice.value = "Google sign-in was cancelled."
        return@launch
    }
    val api = servicesOrNull?.fennovoApi
    if (api == null) {
        println("[FennovoAuth] google: no api service available")
        notice.value = "Network not ready. Try again in a moment."
        return@launch
    }
    val first = runCatching { api.authGoogleToken(g.idToken, g.displayName ?: g.email.substringBefore("@")) }
        .onFailure { println("[FennovoAuth] google exchange failed: ${it::class.simpleName}: ${it.message}") }
        .getOrNull()
    if (first == null) {
        notice.value = "Could not reach the server. Check your connection and try again."
        return@launch
    }
    // A null created flag counts as an existing account.
    if (first.created != true) {
        println("[FennovoAuth] google: existing user, skipping name step")
        val u = first.user
        SessionManager.set(Session("google", first.token, u?.email, u?.role, u?.display_name ?: g.displayName))
        onAuthed()
        return@launch
    }
    println("[FennovoAuth] google: new user, asking for a name")
    // Kept so the name step can repeat the exchange with the same ID token.
    pending.value = g
    guest.value = false
    step.value = "name"
}
