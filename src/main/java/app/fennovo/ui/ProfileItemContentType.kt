package app.fennovo.ui

// Maps a lazy list index to the content type of the item at that position.
class ProfileItemContentType<T>(
    private val contentType: (T) -> Any?,

    private val items: List<T>,
) : (Int) -> Any? {
    /**
     * An index outside items makes List.get throw IndexOutOfBoundsException.
     */
    override fun invoke(index: Int): Any? {
        return contentType.invoke(items.get(index))
    }
}
