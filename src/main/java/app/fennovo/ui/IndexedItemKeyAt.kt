/*
 * Maps a list index to a key computed from both that index and its item.
 */
package app.fennovo.ui

public class IndexedItemKeyAt(
    private val key: (Int, Any) -> Any?,
    private val items: List<Any>
) : (Int) -> Any? {
    override operator fun invoke(
        index: Int
    ): Any? {
        return key(index, items[index])
    }
}
