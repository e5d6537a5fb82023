/*
 * Key function that returns null for every item, whatever is passed.
 */
package app.fennovo.ui

object SearchItemsNullKey : (Any?) -> Any? {
    override fun invoke(it: Any?): Any? = null
}
