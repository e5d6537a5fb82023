/*
 * Composable lazy-list item rendering a pill that flips the pinned flag of fresh in
 * CollectionsRepo.
 */
package app.fennovo.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import app.fennovo.data.CineCollection
import app.fennovo.data.CollectionsRepo

internal class PinItem(
    private val fresh: CineCollection
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope
    ) {
        val s = if (fresh.pinned) "Unpin" else "Pin"
        // Keyed on fresh, so a new snapshot rebuilds the handler with its current pinned value.
        val onClick = remember(fresh) {
            { CollectionsRepo.setPinned(fresh.id, !fresh.pinned) }
        }
        CollPill(s, false, onClick = onClick)
    }
}
