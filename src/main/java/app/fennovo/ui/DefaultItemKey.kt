package app.fennovo.ui

/**
 * Gives null for every item, leaving lazy lists with position-based keys.
 */
public object DefaultItemKey : (Any) -> Nothing? {
    override operator fun invoke(
        it: Any
    ): Nothing? {
        return null
    }
}
