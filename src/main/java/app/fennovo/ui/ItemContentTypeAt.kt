/*
 * Maps a list index to the content type that contentType gives for the item at that index.
 */
package app.fennovo.ui

public class ItemContentTypeAt(
    private val contentType: (Any) -> Any?,
    private val items: List<Any>
) : (Int) -> Any? {
    override operator fun invoke(
        index: Int
    ): Any? {
        return contentType(items[index])
    }
}
