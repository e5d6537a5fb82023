/*
 * Click handler that converts item to a MediaItem on each call and hands it to onOpenMedia.
 */
package app.fennovo.ui

import app.fennovo.data.CollItem
import app.fennovo.data.MediaItem

internal class OpenMediaItemAction(
    private val onOpenMedia: (MediaItem) -> Unit,
    private val item: CollItem
) : () -> Unit {
    override operator fun invoke() {
        onOpenMedia(item.toMediaItem())
    }
}
