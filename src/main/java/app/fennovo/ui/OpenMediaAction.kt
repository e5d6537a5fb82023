package app.fennovo.ui

import app.fennovo.data.CollItem
import app.fennovo.data.MediaItem

/**
 * Converts a CollItem to a MediaItem on each click, not at construction; a MediaItem is passed
 * as is.
 */
internal class OpenMediaAction private constructor(
    private val onOpenMedia: (MediaItem) -> Unit,
    private val item: CollItem?,
    private val media: MediaItem?,
) : () -> Unit {
    constructor(onOpenMedia: (MediaItem) -> Unit, item: CollItem) : this(onOpenMedia, item, null)

    /**
     * Binds one item so onOpenMedia can serve as a no-argument callback.
     */
    constructor(onOpenMedia: (MediaItem) -> Unit, item: MediaItem) : this(onOpenMedia, null, item)

    override operator fun invoke() {
        onOpenMedia(media ?: item!!.toMediaItem())
    }
}
