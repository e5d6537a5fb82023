package app.fennovo.ui

import app.fennovo.data.CollItem
import app.fennovo.data.MediaItem

/**
 * Converts the item to a MediaItem on each click, not at construction.
 */
internal class OpenMediaAction(
    private val onOpenMedia: (MediaItem) -> Unit,
    private val item: CollItem
) : () -> Unit {
    override operator fun invoke() {
        onOpenMedia(item.toMediaItem())
    }
}
