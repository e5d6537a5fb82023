package app.fennovo.ui

import android.content.ContextWrapper
import app.fennovo.*
import app.fennovo.data.CollectionsRepo
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Catalog paging and filters; lists made in the Lists tab and filled from the detail picker. */
@RunWith(RobolectricTestRunner::class)
class CatalogListsTest {
    private fun cat() = signIn().let { launch().tap("Catalog").await("Midnight Cartography") }

    private fun MainActivity.only(vararg t: String) {
        fun shown() = screenTexts().run { subList(indexOf("Hindi") + 1, lastIndexOf("Home")) }.filter { it.toIntOrNull() == null }.toSet()
        repeat(200) { if (shown() == t.toSet()) return; Thread.sleep(50) }
        assertEquals(t.toSet(), shown())
    }

    private fun MainActivity.has(t: String) = t in screenTexts()

    @Test
    fun pagesLoadUntilTheEnd() {
        val a = cat()
        repeat(2) { a.scroll() }
        assertFalse(a.has("Northbound Ghosts"))
        a.tap("Load More").await("Northbound Ghosts")
        assertTrue(a.has("The Lantern Keepers"))
        repeat(3) { a.scroll() }
        a.await("Kingdom of Small Things")
        assertFalse(a.has("Load More"))
    }

    @Test
    fun filtersShowOnlyMatches() {
        val a = cat()
        a.tap("Horror").only("Northbound Ghosts", "Bonebridge")
        a.tap("Horror").tap("Korean").only("Seoul After Rain", "The Quiet Tide")
        a.tap("2018").only("The Quiet Tide")
        a.tap("Korean").only("The Quiet Tide", "Dust Choir")
    }

    @Test
    fun listLifecycle() {
        var a = cat().tap("Lists")
        for (n in listOf("Zeta", "Alpha")) { a.type(n); a.tap("Create").await(n) }
        a.tap("Catalog")
        for (t in listOf("Midnight Cartography", "Red Signal")) a.tap(t).tap("Add to list").tap("Alpha").tap("Save").await("In your lists").tap("← Back")
        AppContextHolder.ctx = ContextWrapper(a)
        CollectionsRepo.collections
        a = launch().tap("Lists").await("2 titles").tap("Alpha").tap("Pin").tap("Rename")
        a.type("Omega")
        a.tap("Save").tap("↓").type("Signal")
        assertFalse(a.has("Midnight Cartography"))
        a.type("")
        val s = a.screenTexts()
        assertTrue(s.indexOf("Red Signal") in 0 until s.indexOf("Midnight Cartography"))
        a.tap("Remove").tap("Remove").await("This list is empty").tap("Back").await("Pinned")
        assertEquals(listOf("Omega", "Zeta"), a.screenTexts().filter { it == "Omega" || it == "Zeta" })
        a.tap("Omega").tap("Delete").tap("Delete").await("Zeta")
        assertFalse(a.has("Omega"))
    }
}
