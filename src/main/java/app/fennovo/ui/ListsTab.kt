/*
 * Draws the collections screens: ListsTab lists every collection and creates new ones, and
 * CollectionScreen shows one collection's items. Both read `CollectionsRepo.collections.value` on
 * every composition and change data only through CollectionsRepo and the item action helpers. As a
 * result, what they draw is always the repo's latest snapshot and never a cached copy. ListsTab
 * passes only a collection id to `onOpenCollection`. CollectionScreen looks that id up again each
 * time it composes and leaves when the id is gone. Drafts, the search query, rename mode and the
 * delete prompt are kept with `remember`, so they reset when the screen leaves composition.
 */
package app.fennovo.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.fennovo.core.ui.theme.Fennovo
import app.fennovo.core.ui.theme.Fraunces
import app.fennovo.core.ui.theme.geistMono
import app.fennovo.data.CollItem
import app.fennovo.data.CollectionsRepo
import app.fennovo.data.MediaItem

/**
 * A 999dp radius is larger than half the height of any control here, and Compose limits corner
 * radii to half the size. Every control using this shape therefore becomes a full capsule.
 */
private val pill = RoundedCornerShape(999.dp)
private val card = RoundedCornerShape(18.dp)

/**
 * Order matters here. The horizontal margin comes first, so the clip, background and border sit
 * inside it. Callers add their inner padding after `cardBox()`, which keeps content inside the
 * border.
 */
private fun Modifier.cardBox() = padding(horizontal = 16.dp).fillMaxWidth().clip(card)
    .background(Fennovo.colors.card).border(1.dp, Fennovo.colors.border, card)

/**
 * Serif heading in the foreground colour. `size` is taken as sp, so 28 gives 28.sp. Other screens
 * in this package use it too.
 */
@Composable
internal fun CollTitle(text: String, size: Int, modifier: Modifier = Modifier) =
    Text(text, modifier, color = Fennovo.colors.foreground, fontSize = size.sp, fontFamily = Fraunces)

/**
 * Capsule button used across the UI. When active, the fill and border turn amber and the label
 * turns black. `clickable` comes before `padding`, so the padded area is also part of the touch
 * target.
 */
@Composable
fun CollPill(label: String, active: Boolean, onClick: () -> Unit) {
    val c = Fennovo.colors
    Box(
        Modifier.clip(pill).background(if (active) c.amber500 else c.card)
            .border(1.dp, if (active) c.amber500 else c.border, pill)
            .clickable(onClick = onClick).padding(horizontal = 14.dp, vertical = 8.dp),
    ) {
        Text(label, color = if (active) Color.Black else c.foreground, fontSize = 12.sp, fontWeight = FontWeight.Medium, fontFamily = geistMono)
    }
}

/** A one-line pill-shaped text field; the placeholder shows while it is empty. */
@Composable
private fun InputBox(value: MutableState<String>, modifier: Modifier, placeholder: @Composable () -> Unit) {
    val c = Fennovo.colors
    // The field reads and writes the caller's MutableState directly, so the caller sees each
    // keystroke with no extra callback. The placeholder is drawn beneath the inner field in the
    // same Box, only while the value is empty.
    BasicTextField(
        value.value, { value.value = it },
        modifier.clip(pill).background(c.card).border(1.dp, c.border, pill).padding(horizontal = 16.dp, vertical = 10.dp),
        singleLine = true,
        textStyle = TextStyle(color = c.foreground, fontSize = 13.sp, fontFamily = geistMono),
        cursorBrush = SolidColor(c.amber500),
        decorationBox = { inner -> Box { if (value.value.isEmpty()) placeholder(); inner() } },
    )
}

/**
 * Secondary text at 13sp mono, used for hints, counts and status lines here, in PersonScreen and
 * in the search UI.
 */
@Composable
internal fun CollMuted(text: String, modifier: Modifier = Modifier) =
    Text(text, modifier, color = Fennovo.colors.mutedForeground, fontSize = 13.sp, fontFamily = geistMono)

@Composable
fun ListsTab(onOpenCollection: (String) -> Unit) {
    val c = Fennovo.colors
    // One snapshot per composition. The empty hint and the cards below are both built from this
    // same list.
    val lists = CollectionsRepo.collections.value
    val draft = remember { mutableStateOf("") }
    LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(vertical = 12.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
        item {
            Column(Modifier.padding(horizontal = 16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
                CollTitle("Your Lists", 28)
                Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    InputBox(draft, Modifier.weight(1f)) { CollMuted("New list") }
                    // Names that are blank or whitespace-only create nothing, but the draft is
                    // cleared either way. For example, "  " just empties the field. A non-blank
                    // name is passed without trimming.
                    CollPill("Create", true) {
                        if (draft.value.isNotBlank()) CollectionsRepo.create(draft.value)
                        draft.value = ""
                    }
                }
            }
        }
        // The hint is added below the header item, not in place of it. With an empty list,
        // `items(lists)` adds no rows.
        if (lists.isEmpty()) item { CollMuted("No lists yet. Name one above.", Modifier.padding(horizontal = 16.dp)) }
        // Keying by id keeps each card's identity across reorders and deletions. LazyColumn throws
        // on duplicate keys, so collection ids must be unique.
        items(lists, key = { it.id }) { coll ->
            Row(
                Modifier.cardBox().clickable { onOpenCollection(coll.id) }.padding(16.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Column(Modifier.weight(1f)) {
                    CollTitle(coll.name, 17)
                    // The singular form is used only for exactly one item: 0 gives "0 titles", 1
                    // gives "1 title", 2 gives "2 titles".
                    val n = coll.items.size
                    CollMuted("$n ${if (n == 1) "title" else "titles"}")
                }
                if (coll.pinned) Text("Pinned", color = c.amber500, fontSize = 11.sp, fontFamily = geistMono)
            }
        }
    }
}

/** One list: rename, pin, delete, search and its rows; "fresh" is the repo's current copy. */
@Composable
fun CollectionScreen(collectionId: String, onBack: () -> Unit, onOpenMedia: (MediaItem) -> Unit) {
    val c = Fennovo.colors
    // The collection is looked up anew on every composition, so renames, pins and reorders made
    // through the repo appear at once. A null result means no collection has this id.
    val fresh = CollectionsRepo.collections.value.firstOrNull { it.id == collectionId }
    // Set by the Delete handler before it calls `onBack`. This stops the missing-collection branch
    // below from calling `onBack` a second time once the deleted collection disappears.
    val left = remember { mutableStateOf(false) }
    val draftName = remember { mutableStateOf("") }
    val renaming = remember { mutableStateOf(false) }
    val showDelete = remember { mutableStateOf(false) }
    val query = remember { mutableStateOf("") }
    // When the collection is missing, the screen draws nothing. It calls `onBack` once, because
    // `LaunchedEffect(Unit)` runs only when this branch first enters composition.
    if (fresh == null) {
        LaunchedEffect(Unit) { if (!left.value) onBack() }
        return
    }
    // The query is trimmed and matched case-insensitively as a substring of the title. For
    // example, " dune " matches "Dune: Part Two". A blank query keeps every item, since every
    // string contains "".
    val rows = fresh.items.filter { it.title.contains(query.value.trim(), ignoreCase = true) }
    LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(vertical = 12.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
        item {
            Row(
                Modifier.fillMaxWidth().padding(horizontal = 16.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(10.dp),
            ) {
                CollPill("Back", false, onBack)
                // Rename mode swaps the heading for an editable field. Save ignores a blank name
                // but still leaves rename mode.
                if (renaming.value) {
                    InputBox(draftName, Modifier.weight(1f)) { CollMuted("List name") }
                    CollPill("Save", true) {
                        if (draftName.value.isNotBlank()) CollectionsRepo.rename(fresh.id, draftName.value)
                        renaming.value = false
                    }
                } else CollTitle(fresh.name, 26, Modifier.weight(1f))
            }
        }
        // The delete prompt replaces the action row, so only one of the two is ever shown.
        if (showDelete.value) item {
            Column(
                Modifier.cardBox().padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp),
            ) {
                CollTitle("Delete this list?", 15)
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // The order is left, then delete, then `onBack`. Deleting makes `fresh` null
                    // on the next composition, and `left` keeps that branch from navigating back
                    // again.
                    CollPill("Delete", true) {
                        left.value = true
                        CollectionsRepo.delete(fresh.id)
                        onBack()
                    }
                    CollPill("Cancel", false) { showDelete.value = false }
                }
            }
        } else item {
            // Horizontal row of actions. Each helper receives the collection or the state it
            // changes, and its result is invoked with this item scope.
            LazyRow(contentPadding = PaddingValues(horizontal = 16.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                item { RenameItem(fresh, draftName, renaming)(this) }
                item { PinItem(fresh)(this) }
                item { ShowDeleteItem(showDelete)(this) }
            }
        }
        item { InputBox(query, Modifier.padding(horizontal = 16.dp).fillMaxWidth()) { SearchHintText(c)() } }
        // The message tells apart a collection with no items from a query that matches none of its
        // items.
        if (rows.isEmpty()) item {
            CollMuted(if (fresh.items.isEmpty()) "This list is empty" else "No titles match", Modifier.padding(horizontal = 16.dp))
        }
        // Rows are addressed by index into the filtered snapshot. Keys are built from each item's
        // tmdbId, and all rows share one content type.
        items(
            rows.size,
            key = lazyKey(ItemsKey({ it: CollItem -> it.tmdbId }, rows)),
            contentType = ItemsContentType({ _: CollItem -> "row" }, rows),
        ) { i ->
            val it = rows[i]
            // Tapping the row opens the title. The arrow and Remove actions receive the whole
            // collection `fresh` and the item itself, not the item's position in the filtered
            // rows.
            Row(
                Modifier.fillMaxWidth().clickable(onClick = OpenMediaAction(onOpenMedia, it)).padding(horizontal = 16.dp, vertical = 6.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(6.dp),
            ) {
                Column(Modifier.weight(1f)) {
                    Text(it.title, color = c.foreground, fontSize = 14.sp, fontFamily = geistMono, maxLines = 1)
                    // The year line appears only when a year is known.
                    it.year?.let { y -> CollMuted(y.toString()) }
                }
                CollPill("↑", false, MoveItemUpAction(fresh, it))
                CollPill("↓", false, MoveItemDownAction(fresh, it))
                CollPill("Remove", false, RemoveItemAction(fresh, it))
            }
        }
    }
}
