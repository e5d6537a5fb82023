/*
 * Acts as a click handler: when called, it builds a MediaItem from the recommendation and passes
 * it to onOpenMedia.
 */
package app.fennovo.ui

import app.fennovo.core.model.TmdbItem
import app.fennovo.data.MediaItem

internal class OpenRecommendationAction(
    private val onOpenMedia: (MediaItem) -> Unit,
    private val rec: TmdbItem,
    private val item: MediaItem,
) : () -> Unit {
    override fun invoke() {
        // The id is set to 0L, and the recommendation's own id goes into tmdb_id.
        onOpenMedia(
            MediaItem(
                id = 0L,
                tmdb_id = rec.id,
                title = rec.displayTitle,
                overview = rec.overview,
                poster_path = rec.poster_path,
                backdrop_path = rec.backdrop_path,
                year = rec.displayYear.take(4).toIntOrNull(),
                vote_average = rec.vote_average,
                type = item.type,
            ),
        )
    }
}
