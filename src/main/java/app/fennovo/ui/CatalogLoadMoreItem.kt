/*
 * Renders the footer cell of a catalog grid that pages in more results. The class holds a
 * coroutine scope, the catalog kind and every shared state holder. Its Content extension reads
 * loadingMore to choose between a spinner and a Load More button. A tap launches loadMore with the
 * same holders, so page, filters, items, error and end flags stay shared with the screen that
 * built this item.
 */
package app.fennovo.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.fennovo.core.ui.theme.Fennovo
import app.fennovo.core.ui.theme.geistMono
import app.fennovo.data.MediaItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The fields are state holders owned by the caller; this class reads only loadingMore itself and
 * forwards all of them to loadMore.
 */
class CatalogLoadMoreItem(
    private val scope: CoroutineScope,
    private val kind: String,
    private val loadingMore: MutableState<Boolean>,
    private val page: MutableState<Int>,
    private val loading: MutableState<Boolean>,
    private val error: MutableState<String?>,
    private val genre: MutableState<String?>,
    private val year: MutableState<String?>,
    private val language: MutableState<String?>,
    private val items: MutableState<List<MediaItem>>,
    private val endReached: MutableState<Boolean>,
) {

    /**
     * Declared as a member extension on LazyGridItemScope, so it can only be called from a grid
     * item block with this instance in scope.
     */
    @Composable
    fun LazyGridItemScope.Content() {
        Box(
                modifier =
                        Modifier.fillMaxWidth().padding(vertical = 18.dp),
                contentAlignment = Alignment.Center,
        ) {
            // Reading loadingMore.value during composition subscribes this item to that state, so
            // it swaps between spinner and button whenever the value changes.
            if (loadingMore.value) {
                CircularProgressIndicator(
                        modifier = Modifier.size(22.dp),
                        color = Color.White,
                        strokeWidth = 2.dp,
                )
            } else {
                // Modifier order matters here. Clip comes before background so the fill is
                // rounded, and clickable comes before padding so taps on the padded area count.
                // The 999.dp radius is larger than half the button height, so the corners round
                // the button into a pill.
                Box(
                        modifier =
                                Modifier
                                        .clip(RoundedCornerShape(999.dp))
                                        .background(Fennovo.colors.card)
                                        .border(
                                                1.dp,
                                                Fennovo.colors.border,
                                                RoundedCornerShape(999.dp)
                                        )
                                        .clickable {
                                            // The click callback is not a coroutine, so the load
                                            // runs in one launched from the held scope and lasts
                                            // only as long as that scope.
                                            scope.launch {
                                                // The arguments are positional, so they must follow
                                                // loadMore's parameter order, which differs from the
                                                // constructor's order.
                                                loadMore(
                                                        page,
                                                        kind,
                                                        loading,
                                                        loadingMore,
                                                        error,
                                                        genre,
                                                        year,
                                                        language,
                                                        items,
                                                        endReached
                                                )
                                            }
                                        }
                                        .padding(
                                                horizontal = 26.dp,
                                                vertical = 11.dp
                                        ),
                        contentAlignment = Alignment.TopStart,
                ) {
                    Text(
                            "Load More",
                            color = Fennovo.colors.foreground,
                            fontSize = 13.sp,
                            fontWeight = FontWeight.Medium,
                            fontFamily = geistMono,
                    )
                }
            }
        }
    }
}
