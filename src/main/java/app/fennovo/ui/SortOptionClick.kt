/*
 * Turns the sort callback and one option into a no-argument handler.
 */
package app.fennovo.ui

internal class SortOptionClick(
    private val onSort: (String) -> Unit, private val option: String,
) : Function0<Unit> {
    override fun invoke(): Unit = onSort(option)
}
