/*
 * Adapts an item-based content-type lambda to an index lookup over items.
 */
package app.fennovo.ui

class SearchItemsContentTypeAt(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
