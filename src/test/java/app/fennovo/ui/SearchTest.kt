/*
 * Checks the search overlay, its filters and paging, failure and retry, title requests and the
 * person screen against the stub server. s signs in, opens the overlay and types only when a query
 * is given. Tests that break a call point a base-address property at port 1 and restore every
 * setting in finally through server.useAsSettings, so later tests reach the server again.
 */
package app.fennovo.ui

import app.fennovo.*
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The search overlay, title requests and the person screen. */
@RunWith(RobolectricTestRunner::class)
class SearchTest {
    private fun s(q: String = "") = signIn().let { launch().tap("Search titles") }.also { if (q != "") it.type(q) }

    @Test
    fun queryPagesTitlesAndPeople() {
        // Eleven hits at ten per page make two pages, so Load More shows page 2 of the same 11
        // results.
        s("in").await("The Ninth Floor").await("Eero Saarin").await("Page 1 · 11 results").tap("Load More")
            .await("Grace Ondine").await("Teodor Baines").await("The Ninth Floor").await("Page 2 · 11 results")
    }

    @Test
    fun tagFillsQuery() {
        s().tap("Kingdom").await("Tiny Kingdoms")
    }

    @Test
    fun genreAndSortWithoutQuery() {
        val a = s().tap("Filters").tap("Top rated").tap("Drama").tap("Hide filters").await("Page 1 · 5 results")
        val w = listOf("The Quiet Tide", "The Cartographer's Daughter", "Los Días de Ámbar", "Glass Harbor", "Salt and Sparrow")
        assertEquals(w, a.screenTexts().filter { it in w })
    }

    @Test
    fun failedSearchRetries() {
        val a = s()
        try {
            System.setProperty("fennovo.tmdb.base", "http://127.0.0.1:1")
            a.type("x${System.nanoTime()}")
            a.await("Search failed.")
        } finally { server.useAsSettings() }
        a.tap("Retry").await("No results")
    }

    @Test
    fun heldResultOpensDetail() {
        s("Glass").tap("Glass Harbor").await("Downloads")
    }

    @Test
    fun unheldResultSendsRequest() {
        val a = s("Lantern").tap("The Lantern Keepers").await("Not in the library yet")
        try {
            System.setProperty("fennovo.backend.base", "http://127.0.0.1:1")
            a.tap("Send request").await("Could not send the request. Try again.")
        } finally { server.useAsSettings() }
        a.tap("Send request").await("Request sent")
        // The failed attempt never reached the server, so the last stored request is the retried
        // one.
        assertEquals(102L, server.requests.last().tmdbId)
    }

    @Test
    fun personCreditsOpenTitles() {
        s("Luc").tap("Luc Ferrand").await("4 credits").tap("Midnight Cartography").await("Downloads")
    }
}
