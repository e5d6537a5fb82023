/*
 * Drives the title detail screen through MainActivity: each test signs in, opens a title from the
 * search overlay, and checks either the texts on screen or the intent the screen starts. next pops
 * the oldest activity started on the Robolectric application, so each check uses up the intent it
 * reads. play clicks Play up to 99 times, closing whatever opened in between. It returns the first
 * started intent, or null once a 3/3 text shows.
 */
package app.fennovo.ui

import android.content.Intent
import android.content.Intent.*
import android.content.pm.ResolveInfo
import android.net.Uri
import app.fennovo.*
import app.fennovo.data.CollectionsRepo
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment.getApplication as app
import org.robolectric.Shadows.shadowOf

/** The title detail screen, reached from search. */
@RunWith(RobolectricTestRunner::class)
class DetailScreenTest {
    /**
     * Types all but the last letter, so the field's own text never equals the title and tap hits
     * the result instead; for example, Glass Harbor is typed as Glass Harbo.
     */
    private fun open(t: String = "Glass Harbor") = launch().tap("Search titles").also { it.type(t.dropLast(1)) }.tap(t).await("Downloads")
    private fun next() = shadowOf(app()).nextStartedActivity
    private fun MainActivity.play(): Intent? {
        repeat(99) { click("Play"); next()?.let { return it }; if ("3/3" in screenTexts()) return null; click("Close"); Thread.sleep(50) }
        error("no play")
    }

    @Test
    fun directorsAndRecommendations() {
        signIn()
        open().await("More Like This").await("The Night Archive").tap("Luc Ferrand").await("4 credits")
    }

    @Test
    fun playOneSource() {
        signIn()
        val a = open()
        assertEquals("https://playmast.com/dl/pmf-11-1080 com.playmast.app", a.play()!!.let { "${it.data} ${it.`package`}" })
        // From here on, starting an intent that no installed activity resolves fails, so the next
        // play must fall back to the store link made resolvable below.
        shadowOf(app()).checkActivities(true)
        val m = "market://details?id=com.playmast.app"
        shadowOf(app().packageManager).addResolveInfoForIntent(Intent(ACTION_VIEW, Uri.parse(m)), ResolveInfo())
        assertEquals(m, a.play()!!.dataString)
        launch().await("Continue watching")
    }

    @Test
    fun severalSourcesOpenChooser() {
        signIn()
        val a = open("Midnight Cartography")
        // With several sources, Play starts nothing and the chooser shows instead; picking a
        // quality then starts that file's link.
        assertNull(a.play())
        a.tap("720p")
        assertEquals("https://playmast.com/dl/pmf-12-720", next().dataString)
    }

    @Test
    fun downloadsOpenTelegram() {
        signIn()
        open().tap("Downloads").tap("1080p")
        assertEquals("https://t.me/example_files_bot?start=1", next().dataString)
        open("Harbor Street").tap("Downloads").await("No downloads available")
    }

    @Test
    fun shareSendsMessage() {
        signIn()
        open().tap("Share")
        val i = next()
        assertEquals(ACTION_CHOOSER, i.action)
        val text = i.getParcelableExtra<Intent>(EXTRA_INTENT)!!.getStringExtra(EXTRA_TEXT)!!
        assertTrue(text, text.startsWith("Glass Harbor (2021) · on Fennovo\nhttps://films.example/t/?t=movie"))
    }

    @Test
    fun marksSurviveRelaunch() {
        signIn()
        open().tap("Watched").tap("Favorite").await("✓ Watched").await("♥ Favorite")
        open().await("✓ Watched").await("♥ Favorite")
    }

    @Test
    fun pickerSavesToList() {
        signIn()
        val a = open()
        CollectionsRepo.create("Weekend")
        a.tap("Add to list").tap("Weekend").tap("Save").await("In your lists").apply { scroll() }.await("In Your Lists")
        launch().tap("Lists").tap("Weekend").await("Glass Harbor")
    }
}
