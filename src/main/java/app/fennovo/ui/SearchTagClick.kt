/*
 * Click handler that replaces the search query with its tag text.
 */
package app.fennovo.ui

import androidx.compose.runtime.MutableState

internal class SearchTagClick(
    private val tag: String,
    private val query: MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        query.value = tag
    }
}
