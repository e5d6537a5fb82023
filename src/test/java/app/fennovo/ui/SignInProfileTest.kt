/*
 * Covers Google sign-in, the name and interest steps of a new account, session restore, sign-in
 * failures, profile stats and deep links, all through MainActivity. The picker reads the account
 * from the fennovo.google.account property, so each test sets or clears it first. Saving a null
 * session with AndroidSessionStore makes the next launch sign in again against the same in-memory
 * server account.
 */
package app.fennovo.ui

import android.content.Intent
import android.net.Uri
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import app.fennovo.*
import app.fennovo.data.AndroidSessionStore
import app.fennovo.data.SessionManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment.getApplication

/** Sign-in, profile and deep links through MainActivity. */
@RunWith(RobolectricTestRunner::class)
class SignInProfileTest {
    private val g = "Continue with Google"

    private fun newUser(email: String): MainActivity {
        System.setProperty("fennovo.google.account", email)
        val a = launch().tap(g).await("Continue")
        a.type("Alex")
        a.tap("Continue").tap("Drama").tap("Save").await("Pick for Me")
        assertEquals(listOf("Drama"), HomeTabEngine.interests())
        return a
    }

    @Test
    fun newAccountKeepsItsChosenName() {
        // The second sign-in sends Google's own name, which the server leaves unapplied because it
        // equals the account's Google name, so the name chosen at the first sign-in stays.
        newUser("ivy@example.com|Ivy").tap("Profile").await("Alex")
        AndroidSessionStore(getApplication()).save(null)
        launch().tap(g).await("Pick for Me").tap("Profile").await("Alex")
    }

    @Test
    fun relaunchOpensHome() {
        newUser("back@example.com")
        // Only the in-memory session is cleared; the stored one still takes launch straight to
        // Home.
        SessionManager.current.value = null
        launch().await("Pick for Me")
    }

    @Test
    fun knownAccountSkipsName() {
        signIn("kim@example.com|Kim")
        AndroidSessionStore(getApplication()).save(null)
        launch().tap(g).await("Pick for Me").tap("Profile").await("Kim")
    }

    @Test
    fun cancelShowsNotice() {
        System.clearProperty("fennovo.google.account")
        launch().tap(g).await("Google sign-in was cancelled.")
    }

    @Test
    fun failedCallShowsNotice() {
        // Touches server before the properties are set, so nothing its first use does can come
        // after them.
        server
        System.setProperty("fennovo.google.account", "fail@example.com")
        System.setProperty("fennovo.backend.base", "http://127.0.0.1:1")
        try {
            launch().tap(g).await("Could not reach the server. Check your connection and try again.")
        } finally {
            server.useAsSettings()
        }
    }

    @Test
    fun statsCountPlayedAndWatched() {
        signIn()
        WatchMemory.markOpened(getApplication(), "k", "Tape One")
        val t = launch().tap("See all").tap("Watched").tap("Profile").await("TITLES").screenTexts()
        // Values sit above their labels, so the eight texts starting two before TITLES hold both
        // rows: first the two values, then their labels.
        val i = t.indexOf("TITLES") - 2
        assertEquals(listOf("2", "0m", "TITLES", "WATCH TIME", "1", "0", "FINISHED", "IN PROGRESS"), t.subList(i, i + 8))
    }

    @Test
    fun deepLinkIsConsumed() {
        val l = "fennovo://title/movie/101"
        // Swaps the private deepLink state for one that logs every write, doing so before setup so
        // that onCreate's writes are caught, then waits until the link is cleared; a link consumed
        // once logs itself and then null.
        fun seen(start: Intent, new: Intent?): List<String?> {
            val c = Robolectric.buildActivity(MainActivity::class.java, start)
            val s = mutableStateOf<String?>(null)
            val w = mutableListOf<String?>()
            MainActivity::class.java.getDeclaredField("deepLink").apply { isAccessible = true }
                .set(c.get(), object : MutableState<String?> by s {
                    override var value get() = s.value
                        set(v) { w += v; s.value = v }
                })
            c.setup()
            new?.let(c::newIntent)
            waitFor { c.get().screenTexts(); s.value == null }
            return w
        }
        val i = Intent(Intent.ACTION_VIEW, Uri.parse(l))
        assertEquals(listOf(l, null), seen(i, null))
        assertEquals(listOf(l, null), seen(Intent(), i))
    }

    @Test
    fun deepLinkNameDecodesUtf8() {
        val decode = Class.forName("app.fennovo.core.util.AppLinksKt")
            .getDeclaredMethod("decodeComponent", String::class.java).apply { isAccessible = true }
        // The input holds multi-byte UTF-8 sequences, so decoding each byte as its own char would
        // not give the expected text.
        assertEquals("Amélie · 2", decode.invoke(null, "Am%C3%A9lie%20%C2%B7%202"))
    }
}
