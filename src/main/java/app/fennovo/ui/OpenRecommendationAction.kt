package app.fennovo.ui

import app.fennovo.core.model.TmdbItem
import app.fennovo.data.MediaItem

private class OpenRecommendationAction(
    private val onOpenMedia: (MediaItem) -> Unit,
    private val rec: TmdbItem,
    private val item: MediaItem,
) : () -> Unit {
    override fun invoke() {
        onOpenMedia(
            MediaItem(
                id = 0L,
                tmdbId = rec.id,
                title = rec.displayTitle,
                overview = rec.overview,
                posterPath = rec.poster_path,
                backdropPath = rec.backdrop_path,
                year = rec.displayYear.take(4).toIntOrNull(),
                releaseYear = rec.displayYear.take(4).toIntOrNull(),
                voteAverage = rec.vote_average,
                type = item.type,
            ),
        )
    }
}
