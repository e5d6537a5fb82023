/*
 * A zero-argument callback that passes its bound item to onPick.
 */
package app.fennovo.ui

class PickContinueItemAction(private val onPick: (ContinueItem) -> Unit, private val ci: ContinueItem) : () -> Unit {

    override fun invoke() {
        onPick(ci)
    }
}
