package app.fennovo.ui

import app.fennovo.data.MediaItem

/**
 * Binds one item so onOpenMedia can serve as a no-argument callback.
 */
private class OpenMediaAction(
    private val onOpenMedia: (MediaItem) -> Unit,
    private val item: MediaItem,
) : () -> Unit {
    override fun invoke() {
        onOpenMedia(item)
    }
}
