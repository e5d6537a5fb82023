/*
 * Renders the full continue-watching screen while showAllContinue is set, wrapping each action so
 * it also updates shared state. Resuming closes the list before calling onResumeContinue, while
 * removing or marking watched bumps railTick so anything reading it recomposes.
 */
package app.fennovo.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

internal class HomeTabContinueList(
    private val resumeItems: List<ContinueItem>,
    private val onResumeContinue: (ContinueItem) -> Unit,
    private val showAllContinue: MutableState<Boolean>,
    private val railTick: MutableState<Int>,
) {
    @Composable
    fun invoke(scope: LazyItemScope) {
        // Full continue-watching list, shown in place while open.
        if (showAllContinue.value) {
            // Keyed on onResumeContinue so a new callback yields a new wrapper; the other lambdas
            // capture only this instance's state fields and are created once while the list stays
            // shown.
            val resume = remember(onResumeContinue) {
                { ci: ContinueItem ->
                    showAllContinue.value = false
                    onResumeContinue(ci)
                }
            }
            val remove = remember {
                { ci: ContinueItem ->
                    removeContinueWatching(ci.sourceUrl)
                    railTick.value += 1
                }
            }
            val markDone = remember {
                { ci: ContinueItem ->
                    markContinueWatchingWatched(ci.sourceUrl, ci.title, ci.durationMs)
                    railTick.value += 1
                }
            }
            val back = remember { { showAllContinue.value = false } }
            ContinueWatchingAllScreen(resumeItems, resume, remove, markDone, back)
        }
    }
}
