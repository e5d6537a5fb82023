package app.fennovo.ui

import app.fennovo.data.MediaItem

class IndexedItemNoKey(
    private val items: List<MediaItem>,
) : (Int) -> Any? {
    /**
     * Still reads the item, so an out-of-range index throws; content type is always null.
     */
    override fun invoke(index: Int): Any? {
        items.get(index)
        // no content type for any item
        return null
    }
}
