/*
 * Builds the profile tab. Overview shows device watch stats and editable interests, and History
 * lists watch records that resume when tapped. Watch records, marks and interests are read once
 * when the tab enters composition, so later changes elsewhere appear only after it is composed
 * again. ProfileTab owns the chosen tab and a notice string, and ProfileHeaderItem shows and
 * changes them. humanDuration formats milliseconds as hours and minutes.
 */
package app.fennovo.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.fennovo.core.ui.theme.Fennovo
import app.fennovo.core.ui.theme.Fraunces
import app.fennovo.core.ui.theme.geistMono
import app.fennovo.data.DeviceFlags
import app.fennovo.data.Session
import app.fennovo.data.WatchRecord

private val TileShape = RoundedCornerShape(16.dp)

/** "0m", "45m", "2h 5m". */
fun humanDuration(ms: Long): String {
    // Negative input counts as zero, and integer division drops leftover seconds. For example,
    // 125_000 ms gives "2m", 3_600_000 gives "1h 0m" and 7_500_000 gives "2h 5m".
    val m = ms.coerceAtLeast(0) / 60_000
    return if (m >= 60) "${m / 60}h ${m % 60}m" else "${m}m"
}

/**
 * The value is shown large above an uppercase label, on the same card styling used elsewhere.
 */
@Composable
fun StatTile(label: String, value: String, modifier: Modifier) {
    val c = Fennovo.colors
    Column(modifier.clip(TileShape).background(c.card).border(1.dp, c.border, TileShape).padding(14.dp)) {
        Text(value, color = c.foreground, fontSize = 26.sp, fontFamily = Fraunces)
        Text(label.uppercase(), color = c.mutedForeground, fontSize = 11.sp, fontFamily = geistMono, letterSpacing = 1.sp)
    }
}

@Composable
fun ProfileHeader(session: Session) {
    val c = Fennovo.colors
    val name = session.displayName?.takeIf { it.isNotBlank() } ?: session.email?.substringBefore("@") ?: "Fennovo member"
    Row(Modifier.padding(horizontal = 16.dp), verticalAlignment = Alignment.CenterVertically) {
        // The avatar shows the name's first character, uppercased, on an amber circle.
        Box(Modifier.size(56.dp).clip(CircleShape).background(c.amber500), contentAlignment = Alignment.Center) {
            Text(name.take(1).uppercase(), color = Color(0xFF101010), fontSize = 24.sp, fontFamily = Fraunces)
        }
        Spacer(Modifier.width(14.dp))
        Column {
            Text(name, color = c.foreground, fontSize = 24.sp, fontFamily = Fraunces, maxLines = 1, overflow = TextOverflow.Ellipsis)
            session.email?.let { Text(it, color = c.mutedForeground, fontSize = 12.sp, fontFamily = geistMono) }
        }
    }
}

@Composable
fun ProfileTabs(active: String, onSelect: (String) -> Unit) {
    Row(Modifier.padding(horizontal = 16.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        // Pills are matched by exact string, so `active` must be "Overview" or "History" to
        // highlight one. `onSelect` receives that same label.
        listOf("Overview", "History").forEach { t -> CollPill(t, t == active) { onSelect(t) } }
    }
}

/** Profile: who is signed in, what this device watched (Overview) and the watch history (History). */
@Composable
fun ProfileTab(session: Session, onResume: (ContinueItem) -> Unit) {
    val c = Fennovo.colors
    val tab = remember { mutableStateOf("Overview") }
    val notice = remember { mutableStateOf<String?>(null) }
    // Artwork is taken from the continue items, mapping sourceUrl to art. Each snapshot entry's
    // key is looked up in that map, so a record gets art only when its key equals a continue
    // item's sourceUrl. With no context, both lists are empty.
    val records = remember {
        val ctx = AppContextHolder.ctx
        val arts = ctx?.let { WatchMemory.continueItems(it).associate { ci -> ci.sourceUrl to ci.art } }.orEmpty()
        mutableStateOf(ctx?.let { WatchMemory.snapshot(it) }.orEmpty().map { WatchRecord(it.key, it.title, it.url, arts[it.key], it.updatedAt, it.completed) })
    }
    val marks = remember { DeviceFlags.marks() }
    // This is a local copy of the interests. Toggling changes only the copy until "Save interests"
    // is pressed.
    val interests = remember { mutableStateOf(HomeTabEngine.interests()) }
    LazyColumn(Modifier.fillMaxSize()) {
        item { ProfileHeaderItem(session, tab, notice, c) }
        if (tab.value == "Overview") {
            // The stats come from the mark count, the sum of the marks' `durationMs`, the records
            // and the number of completed records.
            item { ProfileItemContent(marks.size, marks.sumOf { it.durationMs }, records, records.value.count { it.completed }) }
            item {
                Column(Modifier.padding(16.dp)) {
                    Text("Your interests", color = c.foreground, fontSize = 20.sp, fontFamily = Fraunces)
                    Spacer(Modifier.height(12.dp))
                    // Toggling removes a genre that is already present and adds one that is
                    // absent.
                    InterestsGrid(interests.value, { g -> interests.value = if (g in interests.value) interests.value - g else interests.value + g }, 0)
                    Spacer(Modifier.height(16.dp))
                    // Saving persists the copy and sets the notice shown in the header. Nothing
                    // here clears the notice afterwards.
                    BigBtn("Save interests", gold = false, enabled = true) {
                        HomeTabEngine.interestsSave(interests.value)
                        notice.value = "Interests updated."
                    }
                }
            }
        } else {
            val list = records.value
            if (list.isEmpty()) item {
                CollMuted("Nothing watched yet.", Modifier.padding(horizontal = 16.dp))
            }
            // Rows are addressed by index into the records snapshot and keyed by each record's
            // key.
            items(list.size, key = ProfileItemKey({ r: WatchRecord -> r.key }, list), contentType = ProfileItemContentType(ProfileNullContentType, list)) { i ->
                val r = list[i]
                Column(Modifier.fillMaxWidth().clickable(onClick = ProfileResumeClick(onResume, r)).padding(horizontal = 16.dp, vertical = 12.dp)) {
                    // A blank title is shown as "Untitled". Finished records are labelled in muted
                    // grey, and unfinished ones in amber.
                    Text(r.title.ifBlank { "Untitled" }, color = c.foreground, fontSize = 15.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
                    Text(if (r.completed) "FINISHED" else "IN PROGRESS", color = if (r.completed) c.mutedForeground else c.amber500, fontSize = 11.sp, fontFamily = geistMono)
                }
            }
        }
    }
}
