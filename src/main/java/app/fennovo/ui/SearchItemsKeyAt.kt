/*
 * Adapts an item-based key lambda to an index lookup over items.
 */
package app.fennovo.ui

class SearchItemsKeyAt(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key(items[index])
}
