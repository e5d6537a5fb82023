/*
 * Toggles the id of collection in the selected id list: removes it when on is true, appends it
 * otherwise.
 */
package app.fennovo.ui

import androidx.compose.runtime.MutableState

import app.fennovo.data.CineCollection

internal class ToggleCollectionSelection(
    private val on: Boolean,
    private val collection: CineCollection,
    private val selectedState: MutableState<List<String>>
) : () -> Unit {
    override operator fun invoke() {
        // Assigns a new list, so the state sees a change; minus drops only the first matching id.
        selectedState.value =
            if (on) selectedState.value - collection.id else selectedState.value + collection.id
    }
}
