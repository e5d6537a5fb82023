/*
 * Wraps toggleSaved for one item and its watch-later state as a no-argument callback.
 */
package app.fennovo.ui

import androidx.compose.runtime.MutableState

import app.fennovo.data.MediaItem

internal class ToggleSavedAction(
    private val item: MediaItem,
    private val watchLater: MutableState<List<MediaItem>>,
) : () -> Unit {
    override fun invoke() {
        toggleSaved(watchLater, item)
    }
}
