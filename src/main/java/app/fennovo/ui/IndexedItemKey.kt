/*
 * Turns an (index, item) key function into one taking only the index.
 */
package app.fennovo.ui

import app.fennovo.data.MediaItem

class IndexedItemKey(
    private val key: (Int, MediaItem) -> Any,
    private val items: List<MediaItem>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any =
        key(index, items.get(index))
}
