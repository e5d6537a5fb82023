/*
 * Shows the name screen for a new Google account and finishes its sign-in. The typed name starts
 * from the Google display name or the email's local part. submit sends it with the pending ID
 * token through authGoogleToken, stores the session and moves step to interests. busy is shared
 * with the button, so only one request runs at a time.
 */
package app.fennovo.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.fennovo.core.network.servicesOrNull
import app.fennovo.data.GoogleUser
import app.fennovo.data.Session
import app.fennovo.data.SessionManager
import kotlinx.coroutines.launch

private val Sub = Color(0xFF6B6B76)

@Composable
internal fun ColumnScope.NameStep(
    pending: GoogleUser?, step: MutableState<String>, notice: MutableState<String?>,
    busy: MutableState<Boolean>,
) {
    val scope = rememberCoroutineScope()
    // remember keeps edits across recompositions; with no pending user the field starts empty.
    val typed = remember { mutableStateOf(pending?.displayName ?: pending?.email?.substringBefore("@") ?: "") }

    fun submit() {
        // Without a pending Google user there is no token to send, so submit does nothing.
        val g = pending ?: return
        if (busy.value) return
        val n = typed.value.trim()
        busy.value = true; notice.value = null
        scope.launch {
            val api = servicesOrNull?.fennovoApi
            // A missing API service also gives null here, so it reports the same failure as a
            // thrown error.
            val res = runCatching { api?.authGoogleToken(g.idToken, n) }.getOrNull()
            busy.value = false
            if (res == null) {
                println("[FennovoAuth] google: name save failed")
                notice.value = "Could not finish sign-in. Try again in a moment."
            } else {
                println("[FennovoAuth] google session created for '${res.user?.email}'")
                // Stores the trimmed typed name, not the server's display name.
                SessionManager.set(Session("google", res.token, res.user?.email, res.user?.role, displayName = n))
                step.value = "interests"
            }
        }
    }

    Spacer(Modifier.height(42.dp))
    Text("What should\nwe call you?", color = Color.White, fontSize = 34.sp, lineHeight = 38.sp, fontWeight = FontWeight.Bold, letterSpacing = (-1).sp)
    Spacer(Modifier.height(10.dp))
    Text("So we can make your Fennovo feel like yours.", color = Sub, fontSize = 14.5.sp)
    Spacer(Modifier.height(32.dp))
    Field(label = "Your name", value = typed, placeholder = "e.g. Alex", capitalize = true)
    Spacer(Modifier.height(26.dp))
    // Blank input or a running request disables the button.
    BigBtn(text = "Continue", gold = true, enabled = typed.value.isNotBlank() && !busy.value,
        modifier = Modifier.padding(horizontal = 22.dp), onClick = { submit() })
    NoticeLine(notice.value)
}
