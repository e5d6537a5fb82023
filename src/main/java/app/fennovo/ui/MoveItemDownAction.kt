/*
 * Click handler that asks CollectionsRepo to move item within the collection fresh by offset 1,
 * the opposite of MoveItemUpAction.
 */
package app.fennovo.ui

import app.fennovo.data.CineCollection
import app.fennovo.data.CollItem
import app.fennovo.data.CollectionsRepo

internal class MoveItemDownAction(
    private val fresh: CineCollection,
    private val item: CollItem
) : () -> Unit {
    override operator fun invoke() {
        CollectionsRepo.moveItem(
            fresh.id,
            item.tmdbId,
            1
        )
    }
}
