/*
 * Drives search. SearchScreen holds all search state and queries TMDB through Api, while
 * SearchOverlay draws from plain arguments and reports every tap and edit through callbacks. A
 * change to the query or any filter restarts a 250 ms wait and then loads page 1; "Load More"
 * appends the next page. Tapping a result runs `checkItemInDb`; when `requestItem` is set, a
 * dialog offers to send a request. SearchOverlay takes untyped lists and casts each element, so
 * genres must be `Pair<String, Boolean>`, people `TmdbSearchItem` and results `MediaItem`.
 */
@file:Suppress("UNCHECKED_CAST")

package app.fennovo.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import app.fennovo.core.ui.theme.Fennovo
import app.fennovo.core.ui.theme.Fraunces
import app.fennovo.core.ui.theme.geistMono
import app.fennovo.core.util.tmdbImageUrl
import app.fennovo.data.Api
import app.fennovo.data.MediaItem
import app.fennovo.data.TmdbSearchItem
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Values for `mode`. IDLE shows no status line, LOADING shows "Searching…", RESULTS shows the page
 * footer, and ERROR shows a Retry row.
 */
const val SEARCH_IDLE = 0
const val SEARCH_LOADING = 1
const val SEARCH_RESULTS = 2
const val SEARCH_ERROR = 3

/**
 * Suggestion pills, offered only while the query is empty. Tapping one makes it the query.
 */
private val searchTags = listOf("Harbor", "Night", "Kingdom", "Signal")
/**
 * Each pair is a sort key and its label. The key is what `onSort` receives and what `sortOption`
 * is compared against.
 */
private val searchSorts = listOf("popularity" to "Popular", "rating" to "Top rated", "newest" to "Newest", "title" to "A–Z")
private val searchShape = RoundedCornerShape(999.dp)

/** Lets SearchTagClick write its tag through onQueryChange. */
private class SearchQueryTarget(private val onSet: (String) -> Unit) : MutableState<String> {
    // Writes go straight to `onSet` and are never stored, so reading `value` always returns the
    // initial empty string.
    override var value = ""
        set(v) = onSet(v)
    override fun component1() = value
    override fun component2() = onSet
}

/** A card row with a poster, a title and one line under it. */
@Composable
internal fun SearchPosterRow(title: String, sub: String, poster: String?, onClick: () -> Unit) {
    val c = Fennovo.colors
    val shape = RoundedCornerShape(16.dp)
    Row(
        Modifier.fillMaxWidth().clip(shape).background(c.card).border(1.dp, c.border, shape).clickable(onClick = onClick).padding(10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The poster path is turned into a URL with `tmdbImageUrl` and shown at 48×72dp with no
        // content description.
        Poster(tmdbImageUrl(poster), null, Modifier.size(48.dp, 72.dp).clip(RoundedCornerShape(8.dp)))
        Column(Modifier.padding(start = 12.dp)) {
            Text(title, color = c.foreground, fontSize = 17.sp, fontFamily = Fraunces)
            CollMuted(sub)
        }
    }
}

/**
 * Works directly on the supplied Composer, so `composer` must not be null. It draws `content`
 * inside a restart group and then registers SearchOverlayLambda with the same arguments, so later
 * recompositions run it again with them.
 */
fun SearchOverlay(
    mode: Int, showFilters: Boolean, isActive: Boolean, onClose: () -> Unit, query: String, onQueryChange: (String) -> Unit,
    hasMore: Boolean, onLoadMore: () -> Unit, results: List<Any?>, genres: List<Any?>, onSort: (String) -> Unit,
    onGenre: (String) -> Unit, rating: Double, onRating: (Any?) -> Unit, sortOption: String, onOpenPerson: (Any?) -> Unit,
    people: List<Any?>, title: String, onOpenItem: (Any?) -> Unit, onRetry: () -> Unit, page: Int, total: Int,
    composer: Composer?, changed: Int?,
) {
    // Opens a group on the given composer, which `endRestartGroup` below must close. The `!!`
    // throws if no composer is passed.
    val cp = composer!!.startRestartGroup(-1181570321)
    val content: @Composable () -> Unit = {
        val c = Fennovo.colors
        val gap = Arrangement.spacedBy(8.dp)
        Column(Modifier.fillMaxSize().background(c.background).padding(horizontal = 16.dp), verticalArrangement = gap) {
            Row(Modifier.fillMaxWidth().padding(top = 16.dp), verticalAlignment = Alignment.CenterVertically) {
                Text(title, Modifier.weight(1f), color = c.foreground, fontSize = 28.sp, fontFamily = Fraunces)
                CollPill("Close", false, onClose)
            }
            BasicTextField(
                query, onQueryChange,
                Modifier.fillMaxWidth().clip(searchShape).background(c.card).border(1.dp, c.border, searchShape)
                    .padding(horizontal = 16.dp, vertical = 14.dp),
                textStyle = TextStyle(color = c.foreground, fontSize = 15.sp, fontFamily = geistMono),
                singleLine = true,
                cursorBrush = SolidColor(c.amber500),
                decorationBox = { field -> Box { if (query.isEmpty()) CollMuted("Titles or people"); field() } },
            )
            // Tags show only while the query is empty. A new SearchQueryTarget is built on each
            // composition, so a tag tap reaches `onQueryChange`.
            if (query.isEmpty()) {
                val target = SearchQueryTarget(onQueryChange)
                LazyRow(horizontalArrangement = gap) {
                    items(
                        searchTags.size,
                        lazyKey(SearchTagKeyAt(SearchItemsNullKey, searchTags)),
                        SearchTagContentTypeAt(SearchItemsNullKey, searchTags),
                    ) { i -> CollPill(searchTags[i], false, SearchTagClick(searchTags[i], target)) }
                }
            }
            if (showFilters) {
                FlowRow(horizontalArrangement = gap, verticalArrangement = gap) {
                    searchSorts.forEach { (s, label) -> CollPill(label, s == sortOption, SortOptionClick(onSort, s)) }
                }
                FlowRow(horizontalArrangement = gap, verticalArrangement = gap) {
                    // Each genre is a name paired with whether it is the selected one. A tap
                    // reports the name through `onGenre`.
                    genres.forEach { val (g, on) = it as Pair<String, Boolean>; CollPill(g, on, GenreClick(onGenre, g)) }
                }
                FlowRow(horizontalArrangement = gap) {
                    // 0.0 means no minimum and is labelled "Any rating"; the others show as "6+",
                    // "7+" and "8+". A pill is active only when it exactly equals `rating`.
                    listOf(0.0, 6.0, 7.0, 8.0).forEach { r ->
                        CollPill(if (r == 0.0) "Any rating" else "${r.toInt()}+", r == rating) { onRating(r) }
                    }
                }
            }
            // `isActive` is the library-check flag, which stays true while a tapped result is
            // being checked.
            if (isActive) CollMuted("Checking availability…")
            if (mode == SEARCH_LOADING) CollMuted("Searching…")
            if (mode == SEARCH_ERROR) Row(horizontalArrangement = gap, verticalAlignment = Alignment.CenterVertically) {
                CollMuted("Search failed.")
                CollPill("Retry", false, onRetry)
            }
            // Weight 1 gives the list all the height left over, so the status footer stays at the
            // bottom.
            LazyColumn(Modifier.weight(1f), contentPadding = PaddingValues(vertical = 8.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
                // Matching people appear as one block of pills above the title results.
                if (people.isNotEmpty()) item {
                    FlowRow(horizontalArrangement = gap, verticalArrangement = gap) {
                        people.forEach { val p = it as TmdbSearchItem; CollPill(p.name.orEmpty(), false, PersonClick(onOpenPerson, p)) }
                    }
                }
                items(
                    results.size,
                    lazyKey(SearchItemsKeyAt(SearchItemsNullKey, results)),
                    SearchItemsContentTypeAt(SearchItemsNullKey, results),
                ) { i ->
                    val m = results[i] as MediaItem
                    // Nulls are dropped before joining. For example, a series from 2019 rated 7.8
                    // gives "Series · 2019 · ★ 7.8". Any type other than "series" is labelled
                    // "Movie".
                    val sub = listOfNotNull(if (m.type == "series") "Series" else "Movie", m.year, m.vote_average?.let { "★ $it" })
                    SearchPosterRow(m.title, sub.joinToString(" · "), m.poster_path, SearchResultOpen(onOpenItem, m))
                }
            }
            if (mode == SEARCH_RESULTS) Row(horizontalArrangement = gap, verticalAlignment = Alignment.CenterVertically) {
                // The footer appears only in RESULTS mode. For example, page 2 of 134 results
                // reads "Page 2 · 134 results".
                CollMuted(if (total == 0) "No results" else "Page $page · $total results")
                if (hasMore) CollPill("Load More", false, onLoadMore)
            }
        }
    }
    (content as (Composer, Int) -> Unit)(cp, 0)
    // `endRestartGroup` returns null when nothing needs restarting; otherwise the lambda re-runs
    // SearchOverlay with these arguments.
    cp.endRestartGroup()?.updateScope(
        SearchOverlayLambda(
            mode, showFilters, isActive, onClose, query, onQueryChange, hasMore, onLoadMore, results, genres, onSort,
            onGenre, rating, onRating, sortOption, onOpenPerson, people, title, onOpenItem, onRetry, page, total,
        )
    )
}

/** Search state: a query searches TMDB page by page; filters without a query discover movies. */
@Composable
fun SearchScreen(onClose: () -> Unit, onOpenMedia: (MediaItem) -> Unit, onOpenPerson: (Long) -> Unit) {
    val query = remember { mutableStateOf("") }
    val page = remember { mutableStateOf(1) }
    val results = remember { mutableStateOf(listOf<MediaItem>()) }
    val people = remember { mutableStateOf(listOf<TmdbSearchItem>()) }
    val total = remember { mutableStateOf(0) }
    val hasMore = remember { mutableStateOf(false) }
    val mode = remember { mutableStateOf(SEARCH_IDLE) }
    val showFilters = remember { mutableStateOf(false) }
    val sort = remember { mutableStateOf<String?>(null) }
    val genre = remember { mutableStateOf<String?>(null) }
    val rating = remember { mutableStateOf(0.0) }
    val isCheckingDb = remember { mutableStateOf(false) }
    val requestItem = remember { mutableStateOf<MediaItem?>(null) }
    val isSubmitting = remember { mutableStateOf(false) }
    val submitted = remember { mutableStateOf(false) }
    val errorMsg = remember { mutableStateOf("") }
    val scope = rememberCoroutineScope()
    val c = Fennovo.colors

    // Loads page `p`. With a query it uses text search. With only filters it uses movie discovery.
    // With neither it resets to IDLE without a network call.
    suspend fun load(p: Int) {
        val q = query.value.trim()
        page.value = p
        // For example, an empty query with no genre, no sort and rating 0.0 clears the results and
        // people, sets `hasMore` to false and returns.
        if (q.isEmpty() && genre.value == null && sort.value == null && rating.value == 0.0) {
            results.value = emptyList(); people.value = emptyList(); hasMore.value = false; mode.value = SEARCH_IDLE
            return
        }
        mode.value = SEARCH_LOADING
        try {
            // Text search splits the results into people and titles, and `total_results` counts
            // both. Discovery returns movies only and uses the rating as a minimum only when it is
            // above 0.
            val (found, who, n) = if (q.isNotEmpty()) Api.search(q, p).let { sp ->
                val (ps, ts) = sp.results.partition { it.media_type == "person" }
                Triple(ts.map { it.toMediaItem() }, ps, sp.total_results)
            } else Api.discover("movie", p, genre.value, null, null, sort.value, rating.value.takeIf { it > 0 }).let {
                Triple(Api.toMediaItems(it, "movie"), emptyList<TmdbSearchItem>(), it.total_results)
            }
            // Page 1 replaces the earlier results; any later page is appended to them.
            results.value = (if (p == 1) emptyList() else results.value) + found
            people.value = (if (p == 1) emptyList() else people.value) + who
            total.value = n
            // There is more only when this page returned something and fewer items are loaded than
            // `n`. For example, with n = 45 and 20 loaded, there is more; an empty page stops
            // further loading.
            hasMore.value = found.size + who.size > 0 && results.value.size + people.value.size < n
            mode.value = SEARCH_RESULTS
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // The previous results stay on screen, and Retry reloads `page.value`.
            mode.value = SEARCH_ERROR
        }
    }
    // Any change to these keys cancels the running effect, including its wait and any load in
    // progress. Only the last change within 250 ms reaches the network, and it always loads page
    // 1.
    LaunchedEffect(query.value, genre.value, sort.value, rating.value) {
        delay(250)
        load(1)
    }
    Column(Modifier.fillMaxSize().background(c.background)) {
        Box(Modifier.weight(1f)) {
            // Picking the active sort or genre a second time clears it. Load More and Retry run in
            // the screen's scope, so the debounce effect does not cancel them.
            SearchOverlay(
                mode.value, showFilters.value, isCheckingDb.value, onClose, query.value, { query.value = it },
                hasMore.value, { scope.launch { load(page.value + 1) } }, results.value,
                Api.genres.keys.map { it to (it == genre.value) }, { sort.value = if (sort.value == it) null else it },
                { genre.value = if (genre.value == it) null else it }, rating.value, { rating.value = it as Double },
                sort.value.orEmpty(), { onOpenPerson((it as TmdbSearchItem).id) }, people.value, "Search",
                { m ->
                    scope.launch {
                        // `runCatching` absorbs any failure from `checkItemInDb`, and the checking
                        // flag is reset afterwards either way.
                        runCatching { checkItemInDb(m as MediaItem, onOpenMedia, isCheckingDb, requestItem) }
                        isCheckingDb.value = false
                    }
                },
                { scope.launch { load(page.value) } }, page.value, total.value, currentComposer, 0,
            )
        }
        Row(Modifier.padding(16.dp)) {
            CollPill(if (showFilters.value) "Hide filters" else "Filters", showFilters.value) { showFilters.value = !showFilters.value }
        }
    }
    requestItem.value?.let { item ->
        val close = { requestItem.value = null; submitted.value = false; errorMsg.value = "" }
        Dialog(onDismissRequest = close) {
            val shape = RoundedCornerShape(26.dp)
            Column(
                Modifier.fillMaxWidth().clip(shape).background(c.card).border(1.dp, c.border, shape).padding(20.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                CollMuted("Not in the library yet")
                Text(item.title, color = c.foreground, fontSize = 24.sp, fontFamily = Fraunces)
                // The button is enabled only while no request is in flight and none has been sent.
                // The error is cleared before each attempt.
                BigBtn("Send request", true, !isSubmitting.value && !submitted.value) {
                    scope.launch { errorMsg.value = ""; submitMediaRequest(item, isSubmitting, submitted, errorMsg) }
                }
                // After a successful send this shows "Request sent". Otherwise it shows the error
                // text, or null when there is none.
                NoticeLine(if (submitted.value) "Request sent" else errorMsg.value.ifEmpty { null })
                BigBtn("Close", false, true, onClick = close)
            }
        }
    }
}
