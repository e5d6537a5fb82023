package app.fennovo.ui

// Default content type for lazy list items: every item has none.
object ProfileNullContentType : (Any?) -> Any? {
    /**
     * Ignores its argument, so every item gets the same null content type.
     */
    override fun invoke(it: Any?): Any? {
        return null
    }
}
