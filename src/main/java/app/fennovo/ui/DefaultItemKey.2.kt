package app.fennovo.ui

// Default item key: no key for any item.
object DefaultItemKey : Function1<Any?, Nothing?> {
    /**
     * Returns null whatever the item, so no item gets an explicit key.
     */
    override fun invoke(p1: Any?): Nothing? = null
}
