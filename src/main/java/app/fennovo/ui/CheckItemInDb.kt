/*
 * Looks up the item by tmdb_id and opens the result if it has a positive id; otherwise it sets
 * requestItem instead.
 */
package app.fennovo.ui

import androidx.compose.runtime.MutableState

import app.fennovo.data.Api
import app.fennovo.data.MediaItem

internal suspend fun checkItemInDb(
    item: MediaItem,
    onOpenMedia: (MediaItem) -> Unit,
    isCheckingDb: MutableState<Boolean>,
    requestItem: MutableState<MediaItem?>,
) {
    isCheckingDb.value = true
    // A non-null total_seasons marks a series even when type says otherwise.
    val existing = if (item.type == "series" || item.total_seasons != null)
        Api.getSeriesByTmdb(item.tmdb_id)
    else Api.getMovieByTmdb(item.tmdb_id)
    isCheckingDb.value = false
    if (existing != null && existing.id > 0) onOpenMedia(existing)
    else requestItem.value = item // not available -> show request modal
}
