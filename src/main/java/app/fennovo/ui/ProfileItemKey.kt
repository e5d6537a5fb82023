package app.fennovo.ui

// Maps a lazy list index to the key of the item at that position.
class ProfileItemKey<T>(
    private val key: (T) -> Any,

    private val items: List<T>,
) : (Int) -> Any {
    /**
     * index must lie within items, or List.get throws IndexOutOfBoundsException.
     */
    override fun invoke(index: Int): Any {
        return key.invoke(items.get(index))
    }
}
