/*
 * Composable lazy-list item showing a Delete pill whose click only sets the shared showDeleteState
 * flag to true; the deletion itself is left to whatever code reads that flag.
 */
package app.fennovo.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

internal class ShowDeleteItem(
    private val showDeleteState: MutableState<Boolean>
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope
    ) {
        val onClick = remember({
            {
                showDeleteState.value = true
            }
        })
        CollPill("Delete", false, onClick = onClick)
    }
}
