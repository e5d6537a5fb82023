/*
 * Derives a key for each index from the item stored there.
 */
package app.fennovo.ui

class ContinueWatchingItemKey(private val key: (Int, ContinueItem) -> Any, private val items: List<ContinueItem>) : (Int) -> Any {

    override fun invoke(index: Int): Any = key(index, items[index])
}
