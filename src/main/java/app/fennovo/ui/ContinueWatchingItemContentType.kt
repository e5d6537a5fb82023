package app.fennovo.ui

/**
 * Returns null for every index, so all rows share one content type.
 */
class ContinueWatchingItemContentType(private val items: List<ContinueItem>) : (Int) -> Any? {

    override fun invoke(index: Int): Any? {
        // Items have no content type; the lookup only checks the index.
        items[index]
        return null
    }
}
