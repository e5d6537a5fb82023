/*
 * Checks Home's discovery rows, My List picks, interests and continue watching against
 * catalogue.json, the same file the stub server ranks, so expected orders are computed rather than
 * written out. waitFor polls a condition every 50 ms and fails the test after 10 s; it is internal
 * so the package's other tests share it. after returns the text just below a heading in screen
 * order.
 */
package app.fennovo.ui

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerEventType
import app.fennovo.*
import kotlinx.serialization.json.*
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment.getApplication

internal fun waitFor(f: () -> Boolean) {
    val t = System.currentTimeMillis() + 10_000
    while (!f()) { assertTrue(System.currentTimeMillis() < t); Thread.sleep(50) }
}

/** Home's discovery rows, My List, Pick for Me and continue watching. */
@RunWith(RobolectricTestRunner::class)
class HomeTabTest {
    private val cat = Json.parseToJsonElement(javaClass.getResource("/catalogue.json")!!.readText()).jsonObject

    /**
     * Keeps the entries that have the key only, ranks them by by as a number, highest first, and
     * takes their title or name; exp("movies", "popularity", "now_playing") gives the movies
     * carrying now_playing, most popular first.
     */
    private fun exp(k: String, by: String, only: String = by) = cat[k]!!.jsonArray.map { it.jsonObject }
        .filter { only in it }.sortedByDescending { it[by]!!.jsonPrimitive.double }
        .map { (it["title"] ?: it["name"])!!.jsonPrimitive.content }

    /**
     * When s is absent, indexOf gives -1, so this returns the first text on screen.
     */
    private fun MainActivity.after(s: String) = screenTexts().let { it.getOrNull(it.indexOf(s) + 1) }

    @Test
    fun eachPillAndKindShowsItsRow() {
        signIn()
        val a = launch().await("Midnight Cartography")
        // Sends a sideways scroll at that point, then draws twenty frames 50 ms apart, one second
        // of scene time, so the motion has settled before any tap.
        a.scene!!.sendPointerEvent(PointerEventType.Scroll, Offset(540f, 700f), scrollDelta = Offset(3f, 0f))
        for (t in 1..20) a.scene!!.render(t * 50_000_000L)
        val all = exp("movies", "id") + exp("series", "id")
        for ((k, p, e) in listOf(
            Triple("Movies", "Trending", exp("movies", "trending")),
            Triple("Movies", "Popular", exp("movies", "popularity")),
            Triple("Movies", "Top Rated", exp("movies", "vote_average")),
            Triple("Movies", "Now Playing", exp("movies", "popularity", "now_playing")),
            Triple("TV", "Trending", exp("series", "trending")),
            Triple("TV", "Popular", exp("series", "popularity")),
            Triple("TV", "Top Rated", exp("series", "vote_average")),
            Triple("TV", "Airing Today", exp("series", "popularity", "airing_today")),
        )) {
            a.tap(k).tap(p)
            // Only the catalogue titles on screen count, and they must be the first four of the
            // expected ranking, in that order.
            waitFor { a.screenTexts().filter { it in all } == e.take(4) }
        }
    }

    @Test
    fun savedTitlesFeedPickForMe() {
        signIn()
        launch().tap("+ My List").tap("+ My List").await("from your list")
        val a = launch().await("from your list")
        waitFor { a.after("My List") == "Midnight Cartography" }
        a.tap("Shuffle")
        waitFor { a.after("My List") == "Red Signal" }
    }

    @Test
    fun interestsFeedPickForMe() {
        signIn()
        val a = launch().tap("Pick your interests").tap("Horror").tap("Save")
        waitFor { a.after("Your interests") == "Northbound Ghosts" }
    }

    @Test
    fun continueWatchingRemoveAndWatched() {
        signIn()
        listOf("Tape One", "Tape Two").forEach { WatchMemory.markOpened(getApplication(), it, it) }
        val a = launch().await("Tape One").tap("See all").tap("Remove")
        waitFor { a.screenTexts().count { it.startsWith("Tape") } == 1 }
        a.tap("Watched").await("Nothing in progress")
    }
}
