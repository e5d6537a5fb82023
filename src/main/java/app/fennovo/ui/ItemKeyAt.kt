/*
 * Maps a list index to the key computed from the item alone.
 */
package app.fennovo.ui

public class ItemKeyAt(
    private val key: (Any) -> Any?,
    private val items: List<Any>
) : (Int) -> Any? {
    override operator fun invoke(
        index: Int
    ): Any? {
        return key(items[index])
    }
}
