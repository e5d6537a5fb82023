package app.fennovo.ui

import androidx.compose.runtime.Composer

// Forwards the captured arguments, the composer and the changed flags to SearchOverlay.
class SearchOverlayLambda(
    private val mode: Int,
    private val showFilters: Boolean,
    private val isActive: Boolean,
    private val onClose: () -> Unit,
    private val query: String,
    private val onQueryChange: (String) -> Unit,
    private val hasMore: Boolean,
    private val onLoadMore: () -> Unit,
    private val results: List<Any?>,
    private val genres: List<Any?>,
    private val onSort: (String) -> Unit,
    private val onGenre: (String) -> Unit,
    private val rating: Double,
    private val onRating: (Any?) -> Unit,
    private val sortOption: String,
    private val onOpenPerson: (Any?) -> Unit,
    private val people: List<Any?>,
    private val title: String,
    private val onOpenItem: (Any?) -> Unit,
    private val onRetry: () -> Unit,
    private val page: Int,
    private val total: Int,
) : Function2<Composer?, Int?, Unit> {
    /**
     * Arguments must follow SearchOverlay's parameter order, with the captured values first
     * and the composer and changed flags last. Several captured callbacks share a type, such as
     * (String) -> Unit and () -> Unit, so a swap still compiles but wires the wrong handler.
     */
    override fun invoke(composer: Composer?, changed: Int?): Unit = SearchOverlay(mode, showFilters, isActive, onClose, query, onQueryChange, hasMore, onLoadMore, results, genres, onSort, onGenre, rating, onRating, sortOption, onOpenPerson, people, title, onOpenItem, onRetry, page, total, composer, changed)
}
