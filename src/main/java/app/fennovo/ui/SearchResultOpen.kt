/*
 * Zero-argument click handler that opens its fixed item via onOpenMedia.
 */
package app.fennovo.ui

import app.fennovo.data.MediaItem

internal class SearchResultOpen(
    private val onOpenMedia: (MediaItem) -> Unit,
    private val item: MediaItem,
) : () -> Unit {
    override fun invoke() {
        onOpenMedia(item)
    }
}
