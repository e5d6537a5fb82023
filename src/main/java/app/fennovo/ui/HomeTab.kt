package app.fennovo.ui

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.fennovo.core.ui.theme.Fennovo
import app.fennovo.core.ui.theme.Fraunces
import app.fennovo.core.ui.theme.geistMono
import app.fennovo.core.util.tmdbImageUrl
import app.fennovo.data.Api
import app.fennovo.data.DeviceFlags
import app.fennovo.data.MediaItem
import app.fennovo.data.WatchMark
import app.fennovo.data.getTmdbAiringTodaySeries
import app.fennovo.data.getTmdbNowPlayingMovies
import app.fennovo.data.getTmdbPopularMovies
import app.fennovo.data.getTmdbPopularSeries
import app.fennovo.data.getTmdbTrendingMovies
import app.fennovo.data.getTmdbTrendingSeries
import app.fennovo.data.searchJson
import coil3.compose.AsyncImage
import kotlinx.coroutines.ensureActive
import mimetra.composeapp.generated.resources.Res
import mimetra.composeapp.generated.resources.preview_frame
import org.jetbrains.compose.resources.painterResource

object HomeTabColors {
    val Muted = Color(0xFF94A3B8)
}

/** Device-kept Home state (My List, interests) and the Pick for Me choice. */
object HomeTabEngine {
    private fun prefs() = AppContextHolder.ctx?.getSharedPreferences("fennovo_home", Context.MODE_PRIVATE)

    private inline fun <reified T> read(key: String, default: T): T =
        prefs()?.getString(key, null)?.let { runCatching { searchJson.decodeFromString<T>(it) }.getOrNull() } ?: default

    private fun write(key: String, raw: String) {
        prefs()?.edit()?.putString(key, raw)?.apply()
    }

    fun interests(): List<String> = read("interests", emptyList())
    fun interestsSave(list: List<String>) = write("interests", searchJson.encodeToString(list))
    fun watchLater(): List<MediaItem> = read("watch_later", emptyList())
    fun saveWatchLater(list: List<MediaItem>) = write("watch_later", searchJson.encodeToString(list))

    /** My List when it has items, else movies of the saved interests' genres. */
    suspend fun candidates(watchLater: List<MediaItem>): List<MediaItem> = watchLater.ifEmpty {
        interests().flatMap { g ->
            runCatching { Api.toMediaItems(Api.discover("movie", 1, genre = g), "movie") }.getOrDefault(emptyList())
        }.distinctBy { it.tmdb_id }
    }

    /** Each tick moves to the next candidate; null when there is none. */
    suspend fun pick(watchLater: List<MediaItem>, tick: Int): MediaItem? =
        candidates(watchLater).let { if (it.isEmpty()) null else it[tick % it.size] }
}

fun toggleSaved(watchLater: MutableState<List<MediaItem>>, item: MediaItem) {
    val cur = watchLater.value
    watchLater.value = if (cur.any { it.tmdb_id == item.tmdb_id }) cur.filterNot { it.tmdb_id == item.tmdb_id } else cur + item
    HomeTabEngine.saveWatchLater(watchLater.value)
}

fun removeContinueWatching(key: String) {
    AppContextHolder.ctx?.let { WatchMemory.clear(it, key) }
}

fun markContinueWatchingWatched(key: String, title: String, durationMs: Long) {
    AppContextHolder.ctx?.let { WatchMemory.markCompleted(it, key, title) }
    DeviceFlags.addMark(WatchMark(key, title, durationMs, System.currentTimeMillis()))
}

private val LocalHomeKind = compositionLocalOf { "Movies" }
private val NOW = setOf("Now Playing", "Airing Today")

private suspend fun loadDiscovery(discovery: String, kind: String): List<MediaItem> {
    val tv = kind == "TV"
    return when (discovery) {
        "Popular" -> if (tv) Api.getTmdbPopularSeries() else Api.getTmdbPopularMovies()
        "Top Rated" -> if (tv) loadTopRatedSeries() else loadTopRatedMovies()
        in NOW -> if (tv) Api.getTmdbAiringTodaySeries() else Api.getTmdbNowPlayingMovies()
        else -> if (tv) Api.getTmdbTrendingSeries() else Api.getTmdbTrendingMovies()
    }
}

@Composable
fun HomeTab(onOpenMedia: (MediaItem) -> Unit, onOpenSearch: () -> Unit, onResume: (ContinueItem) -> Unit) {
    val c = Fennovo.colors
    val discovery = remember { mutableStateOf("Trending") }
    val kind = remember { mutableStateOf("Movies") }
    val watchLater = remember { mutableStateOf(HomeTabEngine.watchLater()) }
    val interests = remember { mutableStateOf(HomeTabEngine.interests()) }
    val showInterests = remember { mutableStateOf(false) }
    val showAllContinue = remember { mutableStateOf(false) }
    val railTick = remember { mutableStateOf(0) }
    val pickTick = remember { mutableStateOf(0) }
    var discoveryItems by remember { mutableStateOf(emptyList<MediaItem>()) }
    var pick by remember { mutableStateOf(watchLater.value.firstOrNull()) }
    LaunchedEffect(discovery.value, kind.value) {
        val list = runCatching { loadDiscovery(discovery.value, kind.value) }.getOrDefault(emptyList())
        ensureActive()
        discoveryItems = list
    }
    // Pick for Me's "+ My List" only changes the state, so every change is kept here.
    LaunchedEffect(watchLater.value) { HomeTabEngine.saveWatchLater(watchLater.value) }
    LaunchedEffect(watchLater.value, pickTick.value, showInterests.value) {
        val p = HomeTabEngine.pick(watchLater.value, pickTick.value)
        ensureActive()
        pick = p
    }
    val resumeItems = remember(railTick.value) {
        AppContextHolder.ctx?.let { WatchMemory.continueItems(it) } ?: emptyList()
    }
    CompositionLocalProvider(LocalHomeKind provides kind.value) {
        LazyColumn(
            Modifier.fillMaxSize().background(c.background),
            contentPadding = PaddingValues(vertical = 16.dp),
            verticalArrangement = Arrangement.spacedBy(24.dp),
        ) {
            item {
                Row(Modifier.fillMaxWidth().padding(horizontal = 16.dp), verticalAlignment = Alignment.CenterVertically) {
                    Text("Fennovo", color = c.foreground, fontFamily = Fraunces, fontSize = 28.sp, fontWeight = FontWeight.SemiBold)
                    Spacer(Modifier.weight(1f))
                    CollPill("Search titles", false, onOpenSearch)
                }
            }
            item { HomeTabItemContent(discoveryItems, onOpenMedia, discovery, kind, onOpenSearch, watchLater)(this) }
            if (resumeItems.isNotEmpty() && !showAllContinue.value) item {
                Column(Modifier.fillMaxWidth()) {
                    SectionTitleRow("Continue watching", "${resumeItems.size}") {
                        TextButton(onClick = { showAllContinue.value = true }) { Text("See all", color = c.amber500) }
                    }
                    Spacer(Modifier.height(8.dp))
                    LazyRow(contentPadding = PaddingValues(horizontal = 16.dp), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                        items(
                            count = resumeItems.size,
                            key = ContinueWatchingItemKey({ _, ci -> ci.sourceUrl }, resumeItems),
                            contentType = ContinueWatchingItemContentType(resumeItems),
                        ) { i ->
                            val ci = resumeItems[i]
                            Column(Modifier.width(112.dp).clickable(onClick = PickContinueItemAction(onResume, ci))) {
                                Poster(artUrl(ci.art), ci.title, Modifier.size(112.dp, 168.dp).clip(posterShape).background(Fennovo.colors.card))
                                Spacer(Modifier.height(6.dp))
                                Text(ci.title, color = c.foreground, fontSize = 13.sp, maxLines = 2, overflow = TextOverflow.Ellipsis)
                            }
                        }
                    }
                }
            }
            if (showAllContinue.value) item { HomeTabContinueList(resumeItems, onResume, showAllContinue, railTick).invoke(this) }
            // The dialog shares Pick for Me's item: a lazy item off screen is not composed, and the
            // dialog must be there whenever the card's "Pick your interests" can be tapped.
            item {
                PickForMeItem(pick, watchLater, pickTick, showInterests, onOpenMedia).invoke(this)
                HomeTabInterestsDialog(showInterests, interests, pickTick).invoke(this)
            }
        }
    }
}

private val posterShape = RoundedCornerShape(14.dp)

private fun artUrl(art: String?) = if (art != null && art.startsWith("/")) tmdbImageUrl(art) else art

/** An image by URL, with preview_frame while it loads, when it fails and when there is none. */
@Composable
internal fun Poster(url: String?, title: String?, modifier: Modifier) {
    val frame = painterResource(Res.drawable.preview_frame)
    AsyncImage(url, title, modifier, placeholder = frame, error = frame, fallback = frame, contentScale = ContentScale.Crop)
}

@Composable
fun PillGroup(options: List<String>, selected: String, onSelect: (String) -> Unit) {
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        options.forEach { o -> CollPill(o, o == selected) { onSelect(o) } }
    }
}

/** Trending, Popular, Top Rated and Now Playing (Movies) or Airing Today (TV). */
@Composable
fun HomeTabDiscoveryPills(discovery: MutableState<String>) {
    val last = if (LocalHomeKind.current == "TV") "Airing Today" else "Now Playing"
    PillGroup(
        listOf("Trending", "Popular", "Top Rated", last),
        if (discovery.value in NOW) last else discovery.value,
    ) { discovery.value = it }
}

@Composable
fun DiscoveryItemCard(
    items: List<MediaItem>,
    index: Int,
    item: MediaItem,
    onOpenMedia: (MediaItem) -> Unit,
    watchLaterState: MutableState<List<MediaItem>>,
) {
    val c = Fennovo.colors
    val saved = watchLaterState.value.any { it.tmdb_id == item.tmdb_id }
    Column(Modifier.width(128.dp)) {
        Column(Modifier.clickable { onOpenMedia(item) }) {
            Poster(tmdbImageUrl(item.poster_path), item.title, Modifier.size(128.dp, 192.dp).clip(posterShape).background(Fennovo.colors.card))
            Spacer(Modifier.height(8.dp))
            Text(
                item.title, color = c.foreground, fontSize = 13.sp, fontWeight = FontWeight.SemiBold,
                maxLines = 2, overflow = TextOverflow.Ellipsis,
            )
            Text(
                listOfNotNull(item.year, item.vote_average?.let { "★ %.1f".format(it) }).joinToString(" · "),
                color = c.mutedForeground, fontSize = 11.sp, fontFamily = geistMono,
            )
        }
        Text(
            if (saved) "✓ Saved" else "+ My List",
            Modifier.padding(top = 4.dp).clickable(onClick = ToggleSavedAction(item, watchLaterState)).padding(vertical = 4.dp),
            color = if (saved) c.amber500 else c.mutedForeground, fontSize = 12.sp, fontFamily = geistMono,
        )
    }
}

@Composable
fun SectionTitleRow(title: String, chip: String?, action: @Composable () -> Unit = {}) {
    val c = Fennovo.colors
    Row(Modifier.fillMaxWidth().padding(horizontal = 16.dp), verticalAlignment = Alignment.CenterVertically) {
        Text(title, color = c.foreground, fontFamily = Fraunces, fontSize = 20.sp, fontWeight = FontWeight.SemiBold)
        if (chip != null) {
            Spacer(Modifier.width(8.dp))
            Text(
                chip,
                Modifier.clip(RoundedCornerShape(999.dp)).background(c.card)
                    .border(1.dp, c.border, RoundedCornerShape(999.dp)).padding(horizontal = 8.dp, vertical = 3.dp),
                color = c.mutedForeground, fontSize = 11.sp, fontFamily = geistMono,
            )
        }
        Spacer(Modifier.weight(1f))
        action()
    }
}

@Composable
fun EmptyStateCard(icon: String, title: String, message: String, actionLabel: String, onAction: () -> Unit) {
    val c = Fennovo.colors
    Column(
        Modifier.fillMaxWidth().clip(RoundedCornerShape(18.dp)).background(c.card)
            .border(1.dp, c.border, RoundedCornerShape(18.dp)).padding(20.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(icon, color = c.amber500, fontSize = 22.sp)
        Spacer(Modifier.height(8.dp))
        Text(title, color = c.foreground, fontFamily = Fraunces, fontSize = 18.sp, textAlign = TextAlign.Center)
        Spacer(Modifier.height(6.dp))
        Text(message, color = c.mutedForeground, fontSize = 13.sp, textAlign = TextAlign.Center)
        Spacer(Modifier.height(14.dp))
        CollPill(actionLabel, true, onAction)
    }
}

@Composable
fun PickForMeCard(pick: MediaItem, source: String, onOpen: () -> Unit, onAdd: () -> Unit) {
    val c = Fennovo.colors
    Row(
        Modifier.fillMaxWidth().clip(RoundedCornerShape(18.dp)).background(c.card)
            .border(1.dp, c.border, RoundedCornerShape(18.dp)).padding(14.dp),
    ) {
        Poster(tmdbImageUrl(pick.poster_path), pick.title, Modifier.size(96.dp, 144.dp).clip(posterShape).background(Fennovo.colors.card))
        Spacer(Modifier.width(14.dp))
        Column(Modifier.weight(1f)) {
            Text(source, color = c.amber500, fontSize = 11.sp, fontFamily = geistMono)
            Spacer(Modifier.height(4.dp))
            Text(pick.title, color = c.foreground, fontFamily = Fraunces, fontSize = 20.sp, maxLines = 2, overflow = TextOverflow.Ellipsis)
            pick.year?.let { Text("$it", color = c.mutedForeground, fontSize = 12.sp, fontFamily = geistMono) }
            pick.overview?.takeIf { it.isNotBlank() }?.let {
                Text(it, color = c.mutedForeground, fontSize = 12.sp, maxLines = 3, overflow = TextOverflow.Ellipsis)
            }
            Spacer(Modifier.height(10.dp))
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                CollPill("Open", true, onOpen)
                CollPill("+ My List", false, onAdd)
            }
        }
    }
}

@Composable
fun ContinueWatchingAllScreen(
    items: List<ContinueItem>,
    onPick: (ContinueItem) -> Unit,
    onRemove: (ContinueItem) -> Unit,
    onWatched: (ContinueItem) -> Unit,
    onBack: () -> Unit,
) {
    val c = Fennovo.colors
    Column(Modifier.fillMaxWidth()) {
        Row(Modifier.fillMaxWidth().padding(horizontal = 16.dp), verticalAlignment = Alignment.CenterVertically) {
            CollPill("Back", false, onBack)
            Spacer(Modifier.width(12.dp))
            Text("Continue watching", color = c.foreground, fontFamily = Fraunces, fontSize = 20.sp, fontWeight = FontWeight.SemiBold)
        }
        Spacer(Modifier.height(12.dp))
        if (items.isEmpty()) {
            Text("Nothing in progress", Modifier.padding(horizontal = 16.dp), color = c.mutedForeground, fontSize = 13.sp)
        }
        // Shown inside Home's LazyColumn, so the nested list needs a bounded height.
        LazyColumn(
            Modifier.fillMaxWidth().heightIn(max = 600.dp),
            contentPadding = PaddingValues(horizontal = 16.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            items(
                count = items.size,
                key = ContinueWatchingItemKey({ _, ci -> ci.sourceUrl }, items),
                contentType = ContinueWatchingItemContentType(items),
            ) { i ->
                val ci = items[i]
                Row(
                    Modifier.fillMaxWidth().clip(RoundedCornerShape(14.dp)).background(c.card)
                        .border(1.dp, c.border, RoundedCornerShape(14.dp))
                        .clickable(onClick = PickContinueItemAction(onPick, ci)).padding(10.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Poster(artUrl(ci.art), ci.title, Modifier.size(48.dp, 72.dp).clip(posterShape).background(Fennovo.colors.card))
                    Spacer(Modifier.width(12.dp))
                    Column(Modifier.weight(1f)) {
                        Text(ci.title, color = c.foreground, fontSize = 14.sp, fontWeight = FontWeight.SemiBold, maxLines = 2, overflow = TextOverflow.Ellipsis)
                        Text("Tap to resume", color = c.mutedForeground, fontSize = 11.sp, fontFamily = geistMono)
                    }
                    CollPill("Remove", false, RemoveContinueItemAction(onRemove, ci))
                    Spacer(Modifier.width(6.dp))
                    CollPill("Watched", true, MarkContinueItemWatchedAction(onWatched, ci))
                }
            }
        }
    }
}
