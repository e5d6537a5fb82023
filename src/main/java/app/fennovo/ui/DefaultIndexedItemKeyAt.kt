package app.fennovo.ui

public class DefaultIndexedItemKeyAt(
    private val items: List<Any>
) : (Int) -> Nothing? {
    override operator fun invoke(
        index: Int
    ): Nothing? {
        // Reads the item at the index, but gives it no content type.
        items[index]
        // Null for every index, but items[index] still throws when out of range.
        return null
    }
}
