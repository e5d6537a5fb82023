/*
 * Draws the pick section inside a lazy list from state the caller owns: watchLater drives both the
 * source label and the add action, Shuffle only increments pickTick, which this class never reads,
 * and the empty-state button sets showInterests. invoke must be called during composition, since
 * it calls composables and remember.
 */
package app.fennovo.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import app.fennovo.data.MediaItem

/**
 * "Pick for Me" section: the current pick, labelled by its source (My List when it
 * has items, otherwise your interests). The card opens the pick through onOpenMedia
 * and can add it to watch later. With no pick, it prompts to choose interests instead.
 */
internal class PickForMeItem(
    private val pick: MediaItem?,
    private val watchLater: MutableState<List<MediaItem>>,
    private val pickTick: MutableState<Int>,
    private val showInterests: MutableState<Boolean>,
    private val onOpenMedia: (MediaItem) -> Unit,
) {
    @Composable
    fun invoke(scope: LazyItemScope) {
        Column(Modifier.fillMaxWidth()) {
            // The chip is null without a pick; otherwise an empty watch-later list gives the
            // interests text, and any saved item, even one, gives the list text.
            val pickChip =
                if (pick == null) null
                else if (watchLater.value.isNotEmpty()) "from your list"
                else "based on your interests"
            SectionTitleRow("Pick for Me", pickChip) {
                TextButton(onClick = { pickTick.value++ }) { Text("Shuffle") }
            }
            Spacer(Modifier.height(12.dp))
            Box(Modifier.padding(horizontal = 16.dp)) {
                if (pick == null) {
                    // Unkeyed remember keeps the first lambda for the life of this call site.
                    EmptyStateCard(
                        "\u2726",
                        "Tell us what you like",
                        "Pick a few genres and we will suggest something from the catalogue. Watching will then teach us more.",
                        "Pick your interests",
                        remember { { showInterests.value = true } },
                    )
                } else {
                    // The open callback is rebuilt when onOpenMedia or pick changes, and the add
                    // callback only when pick changes.
                    PickForMeCard(
                        pick,
                        if (watchLater.value.isNotEmpty()) "My List" else "Your interests",
                        remember(onOpenMedia, pick) { { onOpenMedia(pick) } },
                        remember(pick) { { addToWatchLater(pick, watchLater) } },
                    )
                }
            }
        }
    }

    private fun addToWatchLater(pick: MediaItem, watchLater: MutableState<List<MediaItem>>) {
        val current = watchLater.value
        // Dedupes by tmdb_id: with saved ids [5], adding a pick with id 5 leaves the list as is,
        // while adding one with id 8 appends it to give [5, 8].
        watchLater.value = if (current.any { it.tmdb_id == pick.tmdb_id }) current else current + pick
    }
}
