/*
 * Click handler that removes item by its tmdbId from the collection fresh; its body matches
 * RemoveItemAction.
 */
package app.fennovo.ui

import app.fennovo.data.CineCollection
import app.fennovo.data.CollItem
import app.fennovo.data.CollectionsRepo

internal class RemoveListItemAction(
    private val fresh: CineCollection,
    private val item: CollItem
) : () -> Unit {
    override operator fun invoke() {
        CollectionsRepo.removeItem(
            fresh.id,
            item.tmdbId
        )
    }
}
