/*
 * Composable lazy-list item with a Rename pill that enters rename mode by writing two shared
 * states.
 */
package app.fennovo.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

import app.fennovo.data.CineCollection

internal class RenameItem(
    private val fresh: CineCollection,
    private val draftNameState: MutableState<String>,
    private val renamingState: MutableState<Boolean>
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope
    ) {
        // Keyed on fresh, so the name copied into the draft comes from the latest collection
        // snapshot.
        val onClick = remember(fresh) {
            {
                // The draft is seeded before the renaming flag is set, so both change in the same
                // click.
                draftNameState.value = fresh.name
                renamingState.value = true
            }
        }
        CollPill("Rename", false, onClick = onClick)
    }
}
