package app.fennovo.data

import app.fennovo.core.model.RequestBody
import app.fennovo.core.network.getServices
import app.fennovo.core.network.initServices
import app.fennovo.server
import app.fennovo.stubs.GoogleAccountPicker
import app.fennovo.stubs.StubServer
import java.nio.file.Files
import kotlinx.coroutines.runBlocking
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Api, FennovoApi and the session store against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class DataLayerTest {
    private fun go(f: suspend () -> Unit) = runBlocking { server; f() }

    @Test fun rowsOfEachKind() = go {
        val m = Api.getTmdbTopRatedMovies()
        assertEquals(14, m.size)
        assertEquals(listOf(116L, "Kingdom of Small Things", 2015, 8.3, "movie"), m[0].run { listOf(tmdb_id, title, year, vote_average, type) })
        assertEquals(MediaItem(0, 202, "The Ninth Floor", "An elevator stops at a floor the building doesn't have.", "/s2.jpg", "/s2b.jpg", 2021, 8.0, "series"),
            Api.getTmdbPopularSeries()[0])
    }

    @Test fun searchAndDiscoverPages() = go {
        val s1 = Api.search("in", 1)
        val s2 = Api.search("in", 2)
        assertEquals(listOf(10, 1, 11, 11), listOf(s1.results.size, s2.results.size, s1.total_results, s2.total_results))
        assertTrue(s2.results[0].id !in s1.results.map { it.id })
        val d1 = Api.discover("movie", 1)
        val d2 = Api.discover("movie", 2)
        assertEquals(listOf(2, 2, 20), listOf(d1.total_pages, d2.page, d2.total_results))
        assertTrue(d1.results.map { it.id }.intersect(d2.results.map { it.id }.toSet()).isEmpty())
        val g = Api.discover("movie", 1, "Drama", sort = "rating")
        assertEquals(5 to 106L, g.total_results to g.results[0].id)
    }

    @Test fun cacheAnswersWithServerStopped() = go {
        val dir = Files.createTempDirectory("ttl").toFile()
        System.setProperty("fennovo.cache.dir", dir.path)
        val own = StubServer().start().useAsSettings()
        val p = "/tv/top_rated?c=${System.nanoTime()}"
        try {
            val a = Api.fetchTmdbRaw(p)
            own.stop()
            assertEquals(a, Api.fetchTmdbRaw(p))
            assertTrue(dir.listFiles()!!.any { searchJson.decodeFromString(DiskEntry.serializer(), it.readText()).data == a })
        } finally { server.useAsSettings() }
    }

    @Test fun notFound() = go {
        assertEquals(404, assertThrows(ApiException::class.java) { runBlocking { Api.fetchTmdbRaw("/movie/999") } }.code)
        assertNull(Api.getMovieByTmdb(102))
        assertEquals(11L, Api.getMovieByTmdb(101)!!.id)
    }

    @Test fun requests() = go {
        assertTrue(Api.submitRequest("Dune Tide", 77, "movie"))
        assertFalse(Api.submitRequest(" ", 78, "movie"))
        assertEquals(RequestBody("Dune Tide", 77, "movie"), server.requests.last())
    }

    @Test fun googleAccounts() = go {
        initServices(false)
        val api = getServices().fennovoApi
        System.setProperty("fennovo.google.account", "dl@example.com|Dee")
        val t = GoogleAccountPicker.pick(GOOGLE_WEB_CLIENT_ID)!!.idToken
        assertEquals(true, api.authGoogleToken(t, "Dee").created)
        val r = api.authGoogleToken(t, "Other")
        assertEquals(listOf(false, "Other"), listOf(r.created, r.user?.display_name))
        assertEquals("Other", api.authGoogleToken(t, "Dee").user?.display_name)
        assertEquals(1, api.getTitleFiles("movie", 11).items.size)
    }

    @Test fun sessionSurvivesReload() {
        val app = RuntimeEnvironment.getApplication()
        SessionManager.init(AndroidSessionStore(app))
        assertNull(SessionManager.current.value)
        val s = Session("google", "tk", "a@b.c", "user", "A")
        SessionManager.set(s)
        SessionManager.init(AndroidSessionStore(app))
        assertEquals(s, SessionManager.current.value)
        app.getSharedPreferences("fennovo_session", 0).edit().putString("session", "{bad").commit()
        assertNull(AndroidSessionStore(app).load())
    }
}
