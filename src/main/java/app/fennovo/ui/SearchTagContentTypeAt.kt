package app.fennovo.ui

/** Maps a list index to the content type of the item at that position. */
class SearchTagContentTypeAt(private val contentType: (Any?) -> Any?, private val items: List<Any?>) : (Int) -> Any? {
  /**
   * contentType receives the item at that index, not the index itself.
   */
  override fun invoke(index: Int) = contentType(items[index])
}
