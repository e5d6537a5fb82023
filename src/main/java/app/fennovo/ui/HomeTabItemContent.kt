/*
 * Renders one block of the home tab: a scrollable row of discovery pills, a Movies/TV toggle, and
 * then either an empty-state card or a horizontal row of media cards. The two filters live in
 * shared MutableState objects, so a pick in either control changes state that the caller and this
 * content both read. The caller supplies the filtered discoveryItems, and taps are passed out
 * through onOpenMedia and onOpenSearch.
 */
package app.fennovo.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import app.fennovo.data.MediaItem

/**
 * Holds the data, callbacks and shared states fixed at construction, and each call to invoke draws
 * them inside the given lazy-list item.
 */
internal class HomeTabItemContent(
    private val discoveryItems: List<MediaItem>,
    private val onOpenMedia: (MediaItem) -> Unit,
    private val discoveryState: MutableState<String>,
    private val kindState: MutableState<String>,
    private val onOpenSearch: () -> Unit,
    private val watchLaterState: MutableState<List<MediaItem>>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        Column(
            modifier = Modifier
                .fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // This row holds a single item, so the pills scroll as one strip with 16dp of padding
            // at each end.
            LazyRow(
                modifier = Modifier.fillMaxWidth(),
                contentPadding = PaddingValues(horizontal = 16.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                item {
                    // The pills receive the MutableState itself rather than its current value.
                    HomeTabDiscoveryPills(discoveryState)
                }
            }
            Spacer(modifier = Modifier.height(10.dp))
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                // Picking an option stores its label, "Movies" or "TV", in kindState.value.
                PillGroup(
                    options = listOf("Movies", "TV"),
                    selected = kindState.value,
                    onSelect = { kindState.value = it },
                )
            }
            Spacer(modifier = Modifier.height(16.dp))
            // With an empty list, no card row is built, and the Search action runs onOpenSearch.
            if (discoveryItems.isEmpty()) {
                Box(
                    modifier = Modifier
                        .padding(horizontal = 16.dp),
                    contentAlignment = Alignment.TopStart,
                ) {
                    EmptyStateCard(
                        icon = "\u2726",
                        title = "Nothing here yet",
                        message = "Try another filter, or search the catalog directly.",
                        actionLabel = "Search",
                        onAction = onOpenSearch,
                    )
                }
            } else {
                LazyRow(
                    contentPadding = PaddingValues(horizontal = 16.dp),
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                ) {
                    // Each key joins both filter values, the item's tmdb_id and its index, so
                    // discoveryState "x", kind "TV", id 42 at index 3 gives "disc_x_TV_42_3".
                    // Including the index keeps keys distinct when an id repeats, and changing
                    // either filter changes every key, so cards are not reused across filters.
                    itemsIndexed(
                        items = discoveryItems,
                        key = { idx, item ->
                            "disc_${discoveryState.value}_${kindState.value}_${item.tmdb_id}_$idx"
                        },
                    ) { idx, item ->
                        DiscoveryItemCard(
                            items = discoveryItems,
                            index = idx,
                            item = item,
                            onOpenMedia = onOpenMedia,
                            watchLaterState = watchLaterState,
                        )
                    }
                }
            }
        }
    }
}
