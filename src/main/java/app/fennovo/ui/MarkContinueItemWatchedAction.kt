/*
 * A zero-argument callback that passes its bound item to onWatched.
 */
package app.fennovo.ui

class MarkContinueItemWatchedAction(
        private val onWatched: (ContinueItem) -> Unit,
        private val ci: ContinueItem,
) : () -> Unit {

    override fun invoke() {
        onWatched(ci)
    }
}
