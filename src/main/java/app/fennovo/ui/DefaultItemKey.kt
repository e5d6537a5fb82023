package app.fennovo.ui

// Default item key: no key for any item.
/**
 * Gives null for every item, leaving lazy lists with position-based keys.
 */
public object DefaultItemKey : Function1<Any?, Nothing?> {
    /**
     * Returns null whatever the item, so no item gets an explicit key.
     */
    override fun invoke(item: Any?): Nothing? = null
}
