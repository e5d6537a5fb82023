/*
 * A zero-argument callback that passes its bound item to onRemove.
 */
package app.fennovo.ui

class RemoveContinueItemAction(private val onRemove: (ContinueItem) -> Unit, private val ci: ContinueItem) : () -> Unit {

    override fun invoke() {
        onRemove(ci)
    }
}
